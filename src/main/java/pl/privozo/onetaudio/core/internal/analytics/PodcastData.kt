/*
 * Podcast identity attached to analytics events as PODCAST_ID and PODCAST_TITLE.
 */
package pl.privozo.onetaudio.core.internal.analytics

public data class PodcastData(
    val podcastId: Long,
    val podcastTitle: String,
)
