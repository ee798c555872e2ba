/*
 * Bundles optional episode data with the show-up flag and screen for premium analytics.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

data class PremiumEventData(
    val episodeData: PodcastEpisodeEventData?,
    val isAfterAutomaticShowUp: Boolean,
    val screenName: EventScreenType
)
