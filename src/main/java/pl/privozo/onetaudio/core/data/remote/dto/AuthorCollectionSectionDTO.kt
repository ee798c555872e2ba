/*
 * Holds one section of AuthorDTO content plus a CollectionDTO, which is the only field here beyond
 * those SectionWithContentDTO declares.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class AuthorCollectionSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override val show_more: Boolean?,
    override val content: List<AuthorDTO>,
    val collection: CollectionDTO
) : SectionWithContentDTO<AuthorDTO>
