/*
 * Section whose content is a list of authors; each section field must be passed in, since none has
 * a default.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class RecommendedAuthorsSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override val show_more: Boolean?,
    override val content: List<AuthorDTO>
) : SectionWithContentDTO<AuthorDTO>
