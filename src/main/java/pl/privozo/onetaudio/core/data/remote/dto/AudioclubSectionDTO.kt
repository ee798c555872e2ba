/*
 * Holds one section whose content is a list of PodcastDTO, supplying every property
 * SectionWithContentDTO declares; show_more may be null.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class AudioclubSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override val show_more: Boolean?,
    override val content: List<PodcastDTO>
) : SectionWithContentDTO<PodcastDTO>
