/*
 * Pairs a string id with podcast-episode event data and applies one of two builders to the
 * Parameters given to invoke(). The constructor's argument order selects the builder. (String,
 * data) sets kind 0, the episode-link builder in ActionsAnalytics. (data, String) sets kind 1, the
 * open-from-share builder in ShareAnalytics.
 */
package app.analytics.actions;

import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.Parameters;
import pl.privozo.onetaudio.core.internal.analytics.ShareAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData;

import functions.OneArgFunction;

public final class PodcastEpisodeEventAction implements OneArgFunction {
    // Set by the chosen constructor; selects which parameter builder invoke() delegates to.
    public final int kind;
    public final PodcastEpisodeEventData episodeData;
    public final String id;

    public PodcastEpisodeEventAction(String id, PodcastEpisodeEventData episodeData) {
        this.kind = 0;
        this.id = id;
        this.episodeData = episodeData;
    }

    public PodcastEpisodeEventAction(PodcastEpisodeEventData episodeData, String id) {
        this.kind = 1;
        this.episodeData = episodeData;
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches pass id before episodeData, whatever order the constructor took them in.
        switch (this.kind) {
            case 0:
                return ActionsAnalytics.DefaultImpls.episodeLinkParameters(this.id, this.episodeData, (Parameters) obj);
            default:
                return ShareAnalytics.DefaultImpls.fillPodcastEpisodeOpenedFromShareParams(this.id, this.episodeData, (Parameters) obj);
        }
    }
}
