/*
 * Holds search results as four separate lists, one per kind of result.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class SearchResultDTO(
    val brands: List<BrandDTO>,
    val podcasts: List<PodcastDTO>,
    val episodes: List<EpisodeDTO>,
    val authors: List<AuthorDTO>,
)
