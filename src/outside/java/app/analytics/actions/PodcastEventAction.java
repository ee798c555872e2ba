/*
 * Pairs a string key with podcast event data and applies one of two builders to the Parameters
 * passed to invoke(). The (String, data) constructor sets kind 0 for the podcast-link builder in
 * ActionsAnalytics. The (data, String) constructor sets kind 1 for the open-from-share builder in
 * ShareAnalytics.
 */
package app.analytics.actions;

import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.Parameters;
import pl.privozo.onetaudio.core.internal.analytics.ShareAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEventData;

import functions.OneArgFunction;

public final class PodcastEventAction implements OneArgFunction {
    // Set by the chosen constructor; selects which parameter builder invoke() delegates to.
    public final int kind;
    public final String key;
    public final PodcastEventData podcastData;

    public PodcastEventAction(String key, PodcastEventData podcastData) {
        this.kind = 0;
        this.key = key;
        this.podcastData = podcastData;
    }

    public PodcastEventAction(PodcastEventData podcastData, String key) {
        this.kind = 1;
        this.podcastData = podcastData;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both builders get key first and podcastData second, regardless of constructor argument
        // order.
        switch (this.kind) {
            case 0:
                return ActionsAnalytics.DefaultImpls.podcastLinkParameters(this.key, this.podcastData, (Parameters) obj);
            default:
                return ShareAnalytics.DefaultImpls.fillPodcastOpenedFromShareParams(this.key, this.podcastData, (Parameters) obj);
        }
    }
}
