/*
 * Logs a podcast being added to or removed from the observed list; both events differ only in name
 * and attach the same PodcastEventData through the podcast builder call.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEventData
import pl.privozo.onetaudio.core.internal.analytics.data.podcast

internal interface PodcastAnalytics {
    fun logPodcastAddedToObserved(podcastEventData: PodcastEventData) {
        Analytics.log("PODCAST_ADDED_TO_OBSERVED") {
            podcast(podcastEventData)
        }
    }

    fun logPodcastRemovedFromObserved(podcastEventData: PodcastEventData) {
        Analytics.log("PODCAST_REMOVED_FROM_OBSERVED") {
            podcast(podcastEventData)
        }
    }
}
