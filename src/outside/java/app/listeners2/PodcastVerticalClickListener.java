/*
 * Routes a click on a vertical podcast item to either the podcast handler or the podcast action
 * handler on PodcastVerticalViewHolder. It hands over the holder, a stored extra object and the
 * view.
 */
package app.listeners2;

import android.view.View;

import pl.privozo.onetaudio.core.ui.view_holder.PodcastVerticalViewHolder;

public final class PodcastVerticalClickListener implements View.OnClickListener {
    public final int action;
    public final PodcastVerticalViewHolder setPauseCallback;
    public final Object setupSeekBar;

    public PodcastVerticalClickListener(PodcastVerticalViewHolder podcastVerticalViewHolder, Object obj, int i) {
        this.action = i;
        this.setPauseCallback = podcastVerticalViewHolder;
        this.setupSeekBar = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only code 0 means the podcast itself; every other code means its action.
        switch (this.action) {
            case 0:
                PodcastVerticalViewHolder.onPodcastClick(this.setPauseCallback, this.setupSeekBar, view);
                return;
            default:
                PodcastVerticalViewHolder.onPodcastActionClick(this.setPauseCallback, this.setupSeekBar, view);
                return;
        }
    }
}
