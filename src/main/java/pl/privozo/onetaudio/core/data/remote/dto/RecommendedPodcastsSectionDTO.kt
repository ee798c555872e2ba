/*
 * Section whose content is a list of podcasts, carrying the same header fields as the other
 * sections.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class RecommendedPodcastsSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override val show_more: Boolean?,
    override val content: List<PodcastDTO>
) : SectionWithContentDTO<PodcastDTO>
