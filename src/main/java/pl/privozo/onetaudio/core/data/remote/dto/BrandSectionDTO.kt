/*
 * Holds one remote section whose content is a list of episodes, tied to a brand and optionally to
 * a collection.
 */
package pl.privozo.onetaudio.core.data.remote.dto

/**
 * show_more and collection may be null, brand is required, and content is typed as EpisodeDTO.
 */
data class BrandSectionDTO(override val id: Long,
                           override val name: String,
                           override val sort_order: Int,
                           override val layout_type: String,
                           override val content_type: String,
                           override val show_more: Boolean?,
                           val collection: CollectionDTO?,
                           val brand: BrandDTO,
                           override val content: List<EpisodeDTO>) : SectionWithContentDTO<EpisodeDTO>
