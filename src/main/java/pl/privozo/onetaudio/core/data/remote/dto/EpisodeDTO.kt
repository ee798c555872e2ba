/*
 * Holds one playable item that resolves its owning format from its type string: EPISODE items use
 * podcast and ARTICLE items use brand. mediaType is parsed again from type on every access, and
 * most derived properties branch on it. toPlayerItem turns the item into a PlayerItem for playback
 * and throws if the format can't be resolved. currentPosition, inMyEpisodes and inPlayerQueue are
 * mutable, so they can be updated after the object is built.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import pl.privozo.onetaudio.core.data.remote.MediaType
import pl.privozo.onetaudio.core.data.remote.toMediaType
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.utils.asBool
import java.io.Serializable
import java.util.Date

data class EpisodeDTO(
    val id: Long,
    val type: String,
    val name: String,
    val file: String,
    val duration: Long,
    val short_description: String?,
    val thumbnail: String?,
    val published_at: Date?,
    val sort_order: Int?,
    val requires_premium: Any?,
    val preview: String?,
    val preview_duration: Long?,
    val podcast: PodcastDTO?,
    val brand: BrandDTO?,
    private val authors: List<AuthorDTO>?,
    var currentPosition: Long = 0,
    val currentlyPlayed: Boolean = false,
    var inMyEpisodes: Boolean = false,
    var inPlayerQueue: Boolean = false,
) : Serializable {

    /**
     * Episodes take their authors from the podcast and articles from their own list; any other or
     * unrecognized type throws.
     */
    fun getAuthorList() = when (mediaType) {
        MediaType.EPISODE -> podcast?.authors
        MediaType.ARTICLE -> authors
        else -> throw Exception("unknown episode's type")
    }

    /**
     * A null list and an empty list both give an empty string; the names "A" and "B" give "A, B".
     */
    val formattedAuthors: String get() =
        getAuthorList()?.let { authors ->
            if (authors.isEmpty()) ""
            else authors.joinToString { author -> author.name }
        } ?: ""

    /**
     * Throws for an unknown type or a missing podcast or brand, so every caller of format can
     * throw too.
     */
    val format: FormatDTO get() = when (mediaType) {
        MediaType.EPISODE -> podcast ?: throw Exception("missing podcast object")
        MediaType.ARTICLE -> brand ?: throw Exception("missing brand object")
        else -> throw Exception("unknown episode's type")
    }

    val mediaType: MediaType?
        get() = this.type.toMediaType()

    /**
     * A premium item is a fragment only while the subscription is inactive.
     */
    fun isFragment(isSubscriptionActive: Boolean) = requires_premium.asBool && !isSubscriptionActive

    /**
     * Unknown types give Long.MAX_VALUE, while a missing podcast or brand gives null.
     */
    val podcastId get() = when (mediaType) {
        MediaType.EPISODE -> podcast?.id
        MediaType.ARTICLE -> brand?.id
        else -> Long.MAX_VALUE
    }

    val podcastTitle get() = when (mediaType) {
        MediaType.EPISODE -> podcast?.name
        MediaType.ARTICLE -> brand?.name
        else -> null
    }

    val shouldShowMoreEpisodesButton get() = mediaType == MediaType.ARTICLE || mediaType == MediaType.EPISODE

    val isArticle: Boolean get() {
        return mediaType == MediaType.ARTICLE
    }

    /**
     * Reads format several times, so it throws in the same cases as format, and it always leaves
     * the collection fields null.
     */
    val toPlayerItem: PlayerItem
        get() = PlayerItem(
            episodeId = this.id,
            episodePodcastId = format.id,
            formatType = format.type,
            title = this.name,
            subtitlePodcastTitle = format.name,
            coverUrl = this.thumbnail,
            audioUrl = this.file,
            previewUrl = this.preview,
            fullDuration = this.duration,
            previewDuration = this.preview_duration,
            collectionType = null,
            collectionId = null,
            // a finished episode starts over from the beginning
            position = if (this.currentPosition > this.duration - 5) 0 else this.currentPosition,
            premiumRequired = this.requires_premium.asBool,
            formatArt = format.art,
            publishedAt = this.published_at,
            inMyEpisodes = this.inMyEpisodes,
            inPlayerQueue = this.inPlayerQueue
        )

    /**
     * Uses the same threshold as the position reset in toPlayerItem: with duration 600, position
     * 596 counts as listened and 595 doesn't.
     */
    fun isListened() = currentPosition > duration - 5
}
