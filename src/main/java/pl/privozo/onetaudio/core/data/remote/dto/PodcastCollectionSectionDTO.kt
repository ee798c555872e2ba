/*
 * Fills the SectionWithContentDTO contract with a list of FormatDTO items as content and adds a
 * CollectionDTO alongside it; among the overridden fields, only show_more may be null.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class PodcastCollectionSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override val show_more: Boolean?,
    override val content: List<FormatDTO>,
    val collection: CollectionDTO
) : SectionWithContentDTO<FormatDTO>
