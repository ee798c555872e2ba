/*
 * An episode section that fills SectionWithContentDTO with EpisodeDTO items and adds an optional
 * collection and a required category.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class EpisodesSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override val show_more: Boolean?,
    val collection: CollectionDTO?,
    override val content: List<EpisodeDTO>,
    val category: CategoryDTO
) : SectionWithContentDTO<EpisodeDTO>
