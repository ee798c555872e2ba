/*
 * Holds the radio feature settings together with a list of radios built from parallel lists that
 * are matched by index. The primary constructor defaults to disabled, header visible and no
 * radios. The secondary constructor turns six string lists into Radio objects, so that the element
 * at index i of each list goes into the i-th Radio.
 */
package pl.privozo.onetaudio.core.radio

import pl.privozo.onetaudio.core.radio.model.Radio

data class RadioConfiguration constructor(
    val isEnabled: Boolean = false,
    val isHeaderVisible: Boolean = true,
    val radios: List<Radio> = emptyList()
) {

    constructor(
        isEnabled: Boolean,
        isHeaderVisible: Boolean,
        metaUrls: List<String>,
        streamNames: List<String>,
        streamUrls: List<String>,
        streamPublicationIds: List<String>,
        coverImageUrls: List<String>,
        sliderImageUrls: List<String>,
    ) : this(
        isEnabled = isEnabled,
        isHeaderVisible = isHeaderVisible,
        // Any empty list or a size mismatch between the lists yields no radios
        radios = if (
            metaUrls.isEmpty() ||
            streamUrls.isEmpty() ||
            streamPublicationIds.isEmpty() ||
            coverImageUrls.isEmpty() ||
            sliderImageUrls.isEmpty() ||
            streamNames.isEmpty() ||
            metaUrls.size != streamUrls.size ||
            streamUrls.size != coverImageUrls.size ||
            coverImageUrls.size != sliderImageUrls.size ||
            sliderImageUrls.size != streamNames.size ||
            streamNames.size != streamPublicationIds.size
        ) {
            // For example, five lists of size 2 and a sixth of size 3 break the chain of size
            // checks, so the configuration gets no radios at all.
            emptyList()
        } else {
            // The sizes are equal here, so metaUrls.size fits every list; with two entries,
            // radios[1] takes the second element of each list.
            List(metaUrls.size) {
                Radio(
                    metaUrl = metaUrls[it],
                    streamName = streamNames[it],
                    streamUrl = streamUrls[it],
                    coverImageUrl = coverImageUrls[it],
                    sliderImageUrl = sliderImageUrls[it],
                    publicationId = streamPublicationIds[it]
                )
            }
        }
    )
}
