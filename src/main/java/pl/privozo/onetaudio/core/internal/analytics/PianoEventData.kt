/*
 * Mutable paywall event data consumed by logPianoEvent, buildable directly from a PianoUri.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.lordator.android.lib.paywall.piano.PianoUri

public data class PianoEventData(
    var templateId: String = "",
    var productId: String? = null,
    var podcastData: PodcastData? = null,
) {
    public constructor(pianoUri: PianoUri, data: PodcastData?) : this(
        templateId = pianoUri.templateId.orEmpty(),
        productId = pianoUri.productId,
        podcastData = data,
    )
}
