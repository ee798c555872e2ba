/*
 * Has the same fields as ArticleAndEpisodeCollectionSectionDTO, but show_more is a val, so the
 * flag is fixed once the object is built.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class ArticleCollectionSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override val show_more: Boolean?,
    override val content: List<EpisodeDTO>,
    val collection: CollectionDTO
) : SectionWithContentDTO<EpisodeDTO>
