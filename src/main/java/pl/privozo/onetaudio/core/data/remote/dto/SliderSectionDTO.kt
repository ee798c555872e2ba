/*
 * Section of BannerDTO items plus an optional CollectionDTO; as a data class, its generated equals
 * covers collection and does not call defaultEquals.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class SliderSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override val show_more: Boolean?,
    val collection: CollectionDTO?,
    override val content: List<BannerDTO>,
) : SectionWithContentDTO<BannerDTO>
