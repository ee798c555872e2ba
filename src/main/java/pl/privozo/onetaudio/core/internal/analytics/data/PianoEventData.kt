/*
 * Holds the template and product ids of a paywall event, optionally with the episode that the
 * event concerns.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

import pl.lordator.android.lib.paywall.piano.PianoUri

data class PianoEventData(
    val templateId: String = "",
    val productId: String = "",
    val episodeData: PodcastEpisodeEventData? = null
) {

    /**
     * Copies both ids from the PianoUri and replaces a null id with an empty string, so both
     * fields stay non-null.
     */
    constructor(pianoUri: PianoUri, podcastData: PodcastEpisodeEventData?) : this(
        templateId = pianoUri.templateId ?: "",
        productId = pianoUri.productId ?: "",
        episodeData = podcastData,
    )

    override fun toString(): String =
        "PianoEventData(templateId=$templateId, productId=$productId, episodeData=$episodeData)"
}
