/*
 * A podcast variant of FormatDTO that serves its thumbnail as the art image and builds one author
 * line for display.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.io.Serializable

data class PodcastDTO(
    override val id: Long,
    override val type: String,
    override val name: String,
    override val short_description: String?,
    override val share_url: String?,
    override val auto_push_tag: String?,
    override val not_played_count: Int,
    var thumbnail: String?,
    val authors: List<AuthorDTO>?
) : FormatDTO(), Serializable {
    /**
     * Reads thumbnail on every access, so reassigning that var also changes art.
     */
    override val art: String?
        get() = thumbnail

    val formattedAuthors: String
        get() = authors?.takeIf { it.isNotEmpty() }?.let {
            it.joinToString { authorDTO -> authorDTO.name }
        }.orEmpty()
}
