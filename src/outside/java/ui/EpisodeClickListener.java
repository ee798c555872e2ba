/*
 * One listener class serves nine EpisodeFragment buttons. The index given at construction chooses
 * which static EpisodeFragment handler each click goes to. That handler receives the bound
 * fragment and the clicked view.
 */
package ui;

import android.view.View;

import pl.privozo.onetaudio.core.ui.episodes.episode.EpisodeFragment;

public final class EpisodeClickListener implements View.OnClickListener {
    public final EpisodeFragment fragment;
    /**
     * Fixed per listener, so each button needs its own instance built with its own index.
     */
    public final int index;

    public EpisodeClickListener(EpisodeFragment episodeFragment, int i) {
        this.index = i;
        this.fragment = episodeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                EpisodeFragment.onCancelDownloadClick(this.fragment, view);
                return;
            case 1:
                EpisodeFragment.onBackClick(this.fragment, view);
                return;
            case 2:
                EpisodeFragment.onShareClick(this.fragment, view);
                return;
            case 3:
                EpisodeFragment.onAddToMyEpisodesClick(this.fragment, view);
                return;
            case 4:
                EpisodeFragment.onRemoveFromMyEpisodesClick(this.fragment, view);
                return;
            case 5:
                EpisodeFragment.onPlayClick(this.fragment, view);
                return;
            case 6:
                EpisodeFragment.onSettingsClick(this.fragment, view);
                return;
            case 7:
                EpisodeFragment.onNavigateToPodcastsClick(this.fragment, view);
                return;
            // Indexes 0 to 7 each have their own handler; 8 and any other value, negative
            // included, go to onDownloadClick.
            default:
                EpisodeFragment.onDownloadClick(this.fragment, view);
                return;
        }
    }
}
