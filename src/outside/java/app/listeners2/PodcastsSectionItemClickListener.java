/*
 * Dispatches a click on a podcasts section item to PodcastsSectionItemViewHolder's item handler or
 * item-action handler. It forwards the holder, an extra object fixed at construction and the
 * clicked view.
 */
package app.listeners2;

import android.view.View;

import pl.privozo.onetaudio.core.ui.view_holder.PodcastsSectionItemViewHolder;

public final class PodcastsSectionItemClickListener implements View.OnClickListener {
    public final int action;
    public final PodcastsSectionItemViewHolder setPauseCallback;
    public final Object setupSeekBar;

    public PodcastsSectionItemClickListener(PodcastsSectionItemViewHolder podcastsSectionItemViewHolder, Object obj, int i) {
        this.action = i;
        this.setPauseCallback = podcastsSectionItemViewHolder;
        this.setupSeekBar = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Code 0 runs the item handler; every other code runs the action handler.
        switch (this.action) {
            case 0:
                PodcastsSectionItemViewHolder.onItemClick(this.setPauseCallback, this.setupSeekBar, view);
                return;
            default:
                PodcastsSectionItemViewHolder.onItemActionClick(this.setPauseCallback, this.setupSeekBar, view);
                return;
        }
    }
}
