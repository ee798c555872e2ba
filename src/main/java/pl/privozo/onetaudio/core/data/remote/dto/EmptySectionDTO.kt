/*
 * A section that has only the shared SectionDTO fields and, unlike BrandSectionDTO, no content
 * list; show_more may be null.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class EmptySectionDTO(override val id: Long,
                           override val name: String,
                           override val sort_order: Int,
                           override val layout_type: String,
                           override val content_type: String,
                           override val show_more: Boolean?): SectionDTO
