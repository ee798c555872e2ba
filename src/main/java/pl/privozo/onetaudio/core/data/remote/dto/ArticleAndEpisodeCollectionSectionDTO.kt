/*
 * Section DTO whose content is a list of episodes tied to one CollectionDTO; show_more is a var,
 * so it can be changed after construction.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class ArticleAndEpisodeCollectionSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override var show_more: Boolean?,
    override val content: List<EpisodeDTO>,
    val collection: CollectionDTO
) : SectionWithContentDTO<EpisodeDTO>
