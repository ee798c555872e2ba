/*
 * Holds one banner item and derives its media type, its author list and a comma-joined author
 * string, and can convert itself into an EpisodeDTO. Where the authors come from depends on the
 * media type: episodes use their podcast's authors, while articles use the banner's own list.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.util.Date
import pl.privozo.onetaudio.core.data.remote.MediaType
import pl.privozo.onetaudio.core.data.remote.toMediaType

data class BannerDTO(
    val type: String,
    val id: Long,
    val name: String,
    val short_description: String?,
    val thumbnail: String?,
    val file: String,
    val published_at: Date?,
    val duration: Long,
    val slide: String?,
    val podcast: PodcastDTO?,
    val brand: BrandDTO?,
    private val authors: List<AuthorDTO>?,
    val sort_order: Int?,
    val requires_premium: Any?,
    val preview: String?,
    val preview_duration: Long?
) {

    fun getMediaType(): MediaType? = type.toMediaType()

    fun getAuthorList(): List<AuthorDTO>? {
        // Any other type, including a null result for an unrecognized string, throws. So
        // getFormattedAuthors also throws for such banners.
        return when (getMediaType()) {
            MediaType.EPISODE -> {
                podcast?.authors
            }
            MediaType.ARTICLE -> {
                authors
            }
            else -> throw Exception("unknown episode's type: ${getMediaType()}")
        }
    }

    fun getFormattedAuthors(): String {
        val result = StringBuilder()
        val authors = getAuthorList()
        if (!authors.isNullOrEmpty()) {
            authors.forEachIndexed { index, author ->
                result.append(author.name)
                // The separator goes after every name but the last, so three authors A, B and C
                // give "A, B, C".
                if (index < authors.size-1) {
                    result.append(", ")
                }
            }
        }
        return result.toString()
    }

    /**
     * sort_order and slide are not carried over, and the banner's own authors list is passed
     * whatever the media type.
     */
    fun toEpisodeDTO() = EpisodeDTO(id, type, name, file, duration, short_description, thumbnail, published_at, null, requires_premium, preview, preview_duration, podcast, brand, authors)
}
