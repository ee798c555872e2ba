/*
 * Media kinds paired with string values; each maps to one FormatType, articles to BRAND and
 * episodes to PODCAST.
 */
package pl.privozo.onetaudio.core.data.remote

enum class MediaType(val value: String) {
    EPISODE("episode"),
    ARTICLE("article"),
    RADIO("radio");

    fun toFormatType() = when (this) {
        EPISODE -> FormatType.PODCAST
        ARTICLE -> FormatType.BRAND
        RADIO -> FormatType.RADIO
    }
}
