/*
 * Dispatches clicks from an extended episode row to one of eight static EpisodeExtendedViewHolder
 * handlers. The action code chosen when the listener is built decides the handler, and the holder
 * plus the clicked view are passed along.
 */
package app.listeners2;

import android.view.View;

import pl.privozo.onetaudio.core.ui.view_holder.EpisodeExtendedViewHolder;

public final class EpisodeExtendedClickListener implements View.OnClickListener {
    /**
     * Fixed per instance: 0 episode, 1 share, 2 and 3 add to or remove from my episodes, 4 and 5
     * start or cancel a download, 6 play.
     */
    public final int action;
    public final EpisodeExtendedViewHolder setPauseCallback;

    public EpisodeExtendedClickListener(EpisodeExtendedViewHolder episodeExtendedViewHolder, int i) {
        this.action = i;
        this.setPauseCallback = episodeExtendedViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any code outside 0 to 6, for example 7 or 42, reaches the settings handler.
        switch (this.action) {
            case 0:
                EpisodeExtendedViewHolder.onEpisodeClick(this.setPauseCallback, view);
                return;
            case 1:
                EpisodeExtendedViewHolder.onShareClick(this.setPauseCallback, view);
                return;
            case 2:
                EpisodeExtendedViewHolder.onAddToMyEpisodesClick(this.setPauseCallback, view);
                return;
            case 3:
                EpisodeExtendedViewHolder.onRemoveFromMyEpisodesClick(this.setPauseCallback, view);
                return;
            case 4:
                EpisodeExtendedViewHolder.onAddToDownloadsClick(this.setPauseCallback, view);
                return;
            case 5:
                EpisodeExtendedViewHolder.onCancelDownloadClick(this.setPauseCallback, view);
                return;
            case 6:
                EpisodeExtendedViewHolder.onPlayClick(this.setPauseCallback, view);
                return;
            default:
                EpisodeExtendedViewHolder.onSettingsClick(this.setPauseCallback, view);
                return;
        }
    }
}
