/*
 * Holds one section of a screen whose content is a list of episodes, with an optional collection
 * and a specialType that can be set after construction.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class EpisodeCollectionSectionDTO(
    override val id: Long,
    override val name: String,
    override val sort_order: Int,
    override val layout_type: String,
    override val content_type: String,
    override val show_more: Boolean?,
    override val content: List<EpisodeDTO>,
    val collection: CollectionDTO?,
    var specialType: String? = null
) : SectionWithContentDTO<EpisodeDTO>
