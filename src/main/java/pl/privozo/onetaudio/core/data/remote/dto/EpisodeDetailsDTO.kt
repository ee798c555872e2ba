/*
 * Holds an episode's details and turns them into either a PlayerItem or an EpisodeDTO. For art,
 * id, title and type, podcast data is preferred over brand data, so id and type need one of the
 * two to be set. The four mutable flags are declared in the body rather than the constructor, so
 * equals, hashCode, toString and copy ignore them. Only inMyEpisodes and inPlayerQueue are passed
 * on to the PlayerItem.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.util.Date
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.utils.asBool

data class EpisodeDetailsDTO(
    val id: Long,
    val name: String,
    val short_description: String?,
    val description: String?,
    val season: Int?,
    val thumbnail: String?,
    val file: String,
    val tags: List<TagDTO>?,
    val podcast: PodcastDTO?,
    val brand: BrandDTO?,
    val published_at: Date?,
    val duration: Long,
    val requires_premium: Any?,
    val preview: String?,
    val preview_duration: Long?,
    val authors: List<AuthorDTO>?
) {
    fun getArt(): String? {
        return podcast?.thumbnail ?: brand?.logo
    }

    fun getPodcastId(): Long {
        // Throws when podcast gives no id and brand is null, because of the !! on brand.
        return podcast?.id ?: brand!!.id
    }

    fun getPodcastTitle(): String {
        // Returns an empty string when neither podcast nor brand supplies a name.
        return podcast?.name ?: brand?.name ?: ""
    }

    fun getPodcastType(): String {
        return podcast?.type ?: brand!!.type
    }

    /**
     * inMyEpisodes and inPlayerQueue copy the flags' current values, so set those flags before calling.
     */
    fun getToPlayerItem(): PlayerItem {
        // The item always starts at position 0 with no collection, whatever currentPosition holds,
        // and it fails under the same conditions as getPodcastId and getPodcastType.
        return PlayerItem(
            episodeId = id,
            episodePodcastId = getPodcastId(),
            formatType = getPodcastType(),
            title = name,
            subtitlePodcastTitle = getPodcastTitle(),
            coverUrl = thumbnail,
            audioUrl = file,
            previewUrl = preview,
            fullDuration = duration,
            previewDuration = preview_duration,
            collectionType = null,
            collectionId = null,
            position = 0,
            premiumRequired = requires_premium.asBool,
            formatArt = getArt(),
            publishedAt = published_at,
            inMyEpisodes = inMyEpisodes,
            inPlayerQueue = inPlayerQueue,
        )
    }

    // Premium episodes are only available as a fragment without an active subscription
    fun isFragment(isSubscriptionActive: Boolean): Boolean {
        return requires_premium.asBool && !isSubscriptionActive
    }

    var currentlyPlayed = false
    var currentPosition: Long = 0
    var inMyEpisodes: Boolean = false
    var inPlayerQueue = false
    /**
     * The caller supplies type, and sort_order is fixed at 0. Description, season, tags and the
     * mutable flags are not carried over.
     */
    fun toEpisodeDTO(type: String): EpisodeDTO {
        return EpisodeDTO(
            id = id,
            name = name,
            file = file,
            duration = duration,
            type = type,
            short_description = short_description,
            thumbnail = thumbnail,
            published_at = published_at,
            sort_order = 0,
            requires_premium = requires_premium,
            preview = preview,
            preview_duration = preview_duration,
            podcast = podcast,
            brand = brand,
            authors = authors
        )
    }

}
