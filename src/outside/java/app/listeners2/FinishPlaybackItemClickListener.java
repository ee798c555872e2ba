/*
 * Sends a click on a finish-playback list item to the episode, play or settings handler of
 * FinishPlaybackItemViewHolder. The handler is picked by the int code stored at construction, and
 * the holder and clicked view are forwarded to it.
 */
package app.listeners2;

import android.view.View;

import pl.privozo.onetaudio.core.ui.view_holder.FinishPlaybackItemViewHolder;

public final class FinishPlaybackItemClickListener implements View.OnClickListener {
    public final int action;
    public final FinishPlaybackItemViewHolder setPauseCallback;

    public FinishPlaybackItemClickListener(FinishPlaybackItemViewHolder finishPlaybackItemViewHolder, int i) {
        this.action = i;
        this.setPauseCallback = finishPlaybackItemViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Code 0 opens the episode and 1 plays; 2 and every other value fall to settings.
        switch (this.action) {
            case 0:
                FinishPlaybackItemViewHolder.onEpisodeClick(this.setPauseCallback, view);
                return;
            case 1:
                FinishPlaybackItemViewHolder.onPlayClick(this.setPauseCallback, view);
                return;
            default:
                FinishPlaybackItemViewHolder.onSettingsClick(this.setPauseCallback, view);
                return;
        }
    }
}
