/*
 * Maps one int code, fixed at construction, to one of seven static click handlers on
 * DownloadedEpisodeViewHolder. This lets a single listener class serve each button of a downloaded
 * episode row, with the holder and clicked view forwarded.
 */
package app.listeners2;

import android.view.View;

import pl.privozo.onetaudio.core.ui.view_holder.DownloadedEpisodeViewHolder;

public final class DownloadedEpisodeClickListener implements View.OnClickListener {
    public final int action;
    public final DownloadedEpisodeViewHolder setPauseCallback;

    public DownloadedEpisodeClickListener(DownloadedEpisodeViewHolder downloadedEpisodeViewHolder, int i) {
        this.action = i;
        this.setPauseCallback = downloadedEpisodeViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 to 5 select distinct handlers. Code 6 and any unlisted value, such as 7 or -1,
        // end at share, so an unexpected code shares rather than failing.
        switch (this.action) {
            case 0:
                DownloadedEpisodeViewHolder.onAddToDownloadsClick(this.setPauseCallback, view);
                return;
            case 1:
                DownloadedEpisodeViewHolder.onCancelDownloadClick(this.setPauseCallback, view);
                return;
            case 2:
                DownloadedEpisodeViewHolder.onAddToMyEpisodesClick(this.setPauseCallback, view);
                return;
            case 3:
                DownloadedEpisodeViewHolder.onRemoveFromMyEpisodesClick(this.setPauseCallback, view);
                return;
            case 4:
                DownloadedEpisodeViewHolder.onPlayClick(this.setPauseCallback, view);
                return;
            case 5:
                DownloadedEpisodeViewHolder.onSettingsClick(this.setPauseCallback, view);
                return;
            default:
                DownloadedEpisodeViewHolder.onShareClick(this.setPauseCallback, view);
                return;
        }
    }
}
