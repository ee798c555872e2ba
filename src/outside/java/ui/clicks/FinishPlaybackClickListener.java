/*
 * Forwards a click to one of two static FinishPlaybackViewHolder callbacks, passing the holder and
 * the clicked view: kind 0 selects onInitMoreButtonClick, and any other value selects
 * onMoreButtonClick.
 */
package ui.clicks;

import android.view.View;

import pl.privozo.onetaudio.core.ui.view_holder.section.FinishPlaybackViewHolder;

public final class FinishPlaybackClickListener implements View.OnClickListener {
    public final int kind;
    public final FinishPlaybackViewHolder holder;

    public FinishPlaybackClickListener(FinishPlaybackViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                FinishPlaybackViewHolder.onInitMoreButtonClick(holder, v);
                break;
            default:
                FinishPlaybackViewHolder.onMoreButtonClick(holder, v);
                break;
        }
    }
}
