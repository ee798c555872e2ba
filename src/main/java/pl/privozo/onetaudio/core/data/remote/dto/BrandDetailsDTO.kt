/*
 * Brand detail record with its articles, which can turn itself into analytics podcast data tagged
 * "brand".
 */
package pl.privozo.onetaudio.core.data.remote.dto

import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEventData

data class BrandDetailsDTO(
    val id: Long,
    val name: String,
    val short_description: String?,
    val logo: String?,
    val logo_square: String?,
    val articles: List<EpisodeDTO>?,
    val share_url: String?
) {
    /**
     * It is declared outside the constructor, so equals, hashCode, copy and toString ignore it,
     * and it starts as false.
     */
    var follow: Boolean = false

    internal fun toPodcastData(): PodcastEventData{
        return PodcastEventData(id, name, "brand")
    }
}
