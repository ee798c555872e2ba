/*
 * Captures an episode, a screen type and two flags so that one of four download-related parameter
 * builders can run later on the Parameters object given to invoke(). The int passed to the
 * constructor picks the builder: 0 is cancel-downloading, 1 is removed-from-downloads and 2 is
 * added-to-downloads. Any other value, such as 3 or -1, picks the error builder. All four receive
 * the same captured values in the same order.
 */
package app.analytics.actions;

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO;
import pl.privozo.onetaudio.core.internal.analytics.Parameters;
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType;

import functions.OneArgFunction;

public final class EpisodeScreenAction implements OneArgFunction {
    public final EpisodeDTO episode;
    public final boolean flagOne;
    public final boolean flagTwo;
    // Selects which parameter builder invoke() delegates to.
    public final int kind;
    public final EventScreenType screenType;

    public EpisodeScreenAction(EpisodeDTO episodeDTO, EventScreenType eventScreenType, boolean z, boolean z2, int i) {
        this.kind = i;
        this.episode = episodeDTO;
        this.screenType = eventScreenType;
        this.flagOne = z;
        this.flagTwo = z2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every kind outside 0 to 2 falls to the default branch, so no kind value is rejected. The
        // obj argument must be a Parameters, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return PodcastEpisodeAnalytics.cancelDownloadingParamsFromDto(this.episode, this.screenType, this.flagOne, this.flagTwo, (Parameters) obj);
            case 1:
                return PodcastEpisodeAnalytics.removedFromDownloadsParamsFromDto(this.episode, this.screenType, this.flagOne, this.flagTwo, (Parameters) obj);
            case 2:
                return PodcastEpisodeAnalytics.addedToDownloadsParamsFromDto(this.episode, this.screenType, this.flagOne, this.flagTwo, (Parameters) obj);
            default:
                return PodcastEpisodeAnalytics.errorOccuredParamsFromDto(this.episode, this.screenType, this.flagOne, this.flagTwo, (Parameters) obj);
        }
    }
}
