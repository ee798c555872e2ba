/*
 * Turns one of three action codes into a call on PodcastDetailsViewHolder's primary, secondary or
 * tertiary action handler, forwarding the holder and the clicked view.
 */
package app.listeners2;

import android.view.View;

import pl.privozo.onetaudio.core.ui.view_holder.PodcastDetailsViewHolder;

public final class PodcastDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final PodcastDetailsViewHolder setPauseCallback;

    public PodcastDetailsClickListener(PodcastDetailsViewHolder podcastDetailsViewHolder, int i) {
        this.action = i;
        this.setPauseCallback = podcastDetailsViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Code 0 is primary and 1 is secondary; 2 or any other value, even a negative one, reaches
        // tertiary.
        switch (this.action) {
            case 0:
                PodcastDetailsViewHolder.onPrimaryActionClick(this.setPauseCallback, view);
                return;
            case 1:
                PodcastDetailsViewHolder.onSecondaryActionClick(this.setPauseCallback, view);
                return;
            default:
                PodcastDetailsViewHolder.onTertiaryActionClick(this.setPauseCallback, view);
                return;
        }
    }
}
