/*
 * Section holding a list of episodes plus an optional collection, with every shared section field
 * supplied by the caller.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class RankingSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override val show_more: Boolean?,
    val collection: CollectionDTO?,
    override val content: List<EpisodeDTO>
) : SectionWithContentDTO<EpisodeDTO>
