/*
 * Holds an episode and two flags until invoke() supplies a Parameters object, then fills it
 * through the my-episode analytics builders. Kind 0 builds item-removed parameters, and any other
 * kind builds item-added parameters.
 */
package app.analytics.actions;

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO;
import pl.privozo.onetaudio.core.internal.analytics.MyEpisodeAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.Parameters;

import functions.OneArgFunction;

public final class MyEpisodeAction implements OneArgFunction {
    public final EpisodeDTO episode;
    public final boolean flagOne;
    public final boolean flagTwo;
    // Selects which parameter builder invoke() delegates to.
    public final int kind;

    public MyEpisodeAction(EpisodeDTO episodeDTO, boolean z, boolean z2, int i) {
        this.kind = i;
        this.episode = episodeDTO;
        this.flagOne = z;
        this.flagTwo = z2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both builders take the episode, flagOne, flagTwo and the cast Parameters in that order,
        // so swapping the flags at construction changes the values passed.
        switch (this.kind) {
            case 0:
                return MyEpisodeAnalytics.DefaultImpls.buildItemRemovedParameters(this.episode, this.flagOne, this.flagTwo, (Parameters) obj);
            default:
                return MyEpisodeAnalytics.DefaultImpls.buildItemAddedParameters(this.episode, this.flagOne, this.flagTwo, (Parameters) obj);
        }
    }
}
