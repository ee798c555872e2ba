/*
 * Forwards a click from a horizontal podcast-brand item to a static
 * PodcastBrandHorizontalViewHolder handler. It passes the holder, an extra object captured when
 * the listener was created and the clicked view, and the int code picks the handler.
 */
package app.listeners2;

import android.view.View;

import pl.privozo.onetaudio.core.ui.view_holder.PodcastBrandHorizontalViewHolder;

public final class PodcastBrandHorizontalClickListener implements View.OnClickListener {
    public final int action;
    public final PodcastBrandHorizontalViewHolder setPauseCallback;
    public final Object setupSeekBar;

    public PodcastBrandHorizontalClickListener(PodcastBrandHorizontalViewHolder podcastBrandHorizontalViewHolder, Object obj, int i) {
        this.action = i;
        this.setPauseCallback = podcastBrandHorizontalViewHolder;
        this.setupSeekBar = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Code 0 picks the podcast handler; all other codes go to the brand handler.
        switch (this.action) {
            case 0:
                PodcastBrandHorizontalViewHolder.onPodcastClick(this.setPauseCallback, this.setupSeekBar, view);
                return;
            default:
                PodcastBrandHorizontalViewHolder.onBrandClick(this.setPauseCallback, this.setupSeekBar, view);
                return;
        }
    }
}
