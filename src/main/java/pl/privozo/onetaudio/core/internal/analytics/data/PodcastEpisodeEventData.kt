/*
 * Carries a podcast episode's ids, titles and attributes for analytics, and PianoEventData embeds
 * it. Ids and formatType may be null, while both titles are required. The later fields default to
 * null, so callers may leave them unset.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

import pl.privozo.onetaudio.core.data.remote.FormatType

data class PodcastEpisodeEventData(
    val podcastId: Long?,
    val podcastTitle: String,
    val episodeId: Long?,
    val episodeTitle: String,
    val formatType: FormatType?,
    val url: String? = null,
    val isPremiumRequired: Boolean? = null,
    val isRadio: Boolean? = null,
    val publicationId: String? = null,
) {

    /**
     * Lists every constructor property in declaration order, in the same form as a generated
     * data-class string.
     */
    override fun toString(): String =
        "PodcastEpisodeEventData(podcastId=$podcastId, podcastTitle=$podcastTitle, episodeId=$episodeId, " +
                "episodeTitle=$episodeTitle, formatType=$formatType, url=$url, " +
                "isPremiumRequired=$isPremiumRequired, " +
                "isRadio=$isRadio, " +
                "publicationId=$publicationId" +
                ")"
}
