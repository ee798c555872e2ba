/*
 * A podcast section with its category, filling the SectionWithContentDTO fields; show_more
 * defaults to false.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class PodcastsSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override val content: List<PodcastDTO>,
    val category: CategoryDTO,
    override val show_more: Boolean? = false
) : SectionWithContentDTO<PodcastDTO>
