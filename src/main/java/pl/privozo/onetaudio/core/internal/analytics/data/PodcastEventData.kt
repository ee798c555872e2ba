/*
 * Holds a podcast's id, title and media type for analytics parameters.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

data class PodcastEventData(
    val podcastId: Long?,
    val podcastTitle: String,
    val mediaType: String
)
