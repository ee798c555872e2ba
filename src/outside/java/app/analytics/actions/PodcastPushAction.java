/*
 * Holds podcast event data and a kind, and on invoke() fills the given Parameters with one of
 * three builders across two analytics types. Kind 0 builds added-to-observed and kind 1 builds
 * removed-from-observed parameters in PodcastAnalytics. Any other kind builds push-opened
 * parameters in PushAnalytics.
 */
package app.analytics.actions;

import pl.privozo.onetaudio.core.internal.analytics.Parameters;
import pl.privozo.onetaudio.core.internal.analytics.PodcastAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.PushAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEventData;

import functions.OneArgFunction;

public final class PodcastPushAction implements OneArgFunction {
    // Selects which parameter builder invoke() delegates to.
    public final int kind;
    public final PodcastEventData podcastData;

    public PodcastPushAction(PodcastEventData podcastEventData, int kind) {
        this.kind = kind;
        this.podcastData = podcastEventData;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        PodcastEventData podcastData = this.podcastData;
        // The default branch catches every unlisted kind, so, for example, kind 5 produces
        // push-opened parameters.
        switch (i) {
            case 0:
                return PodcastAnalytics.DefaultImpls.buildAddedToObservedParameters(podcastData, (Parameters) obj);
            case 1:
                return PodcastAnalytics.DefaultImpls.buildRemovedFromObservedParameters(podcastData, (Parameters) obj);
            default:
                return PushAnalytics.DefaultImpls.fillPushOpenedPodcastParams(podcastData, (Parameters) obj);
        }
    }
}
