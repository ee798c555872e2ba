/*
 * Holds one playable item, whether episode, brand article or radio stream, as a Gson-serialisable
 * record and converts it for other layers. formatType drives both the mediaType getter and the DTO
 * built by toEpisodeDTO. isFragment combines premiumRequired with the caller's subscription state
 * to decide whether only the preview applies, and duration follows that same choice. The companion
 * builds live radio entries whose ids and fullDuration are Long.MAX_VALUE and which have no
 * preview.
 */
package pl.privozo.onetaudio.core.ui

import java.util.Date

import com.google.gson.annotations.SerializedName

import pl.privozo.onetaudio.core.data.remote.FormatType
import pl.privozo.onetaudio.core.data.remote.MediaType
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO

/**
 * Several fields are var so callers can change title, playback position, queue and library
 * membership and premium state on an existing instance; isRadio and playOffline default to null
 * when omitted.
 */
data class PlayerItem(
    @SerializedName("episodeId") val episodeId: Long, // Episode ID
    @SerializedName("episodePodcastId") val episodePodcastId: Long, // Format ID
    @SerializedName("formatType") val formatType: String, // podcast, brand or radio
    @SerializedName("title") var title: String, // Episode title
    @SerializedName("subtitlePodcastTitle") val subtitlePodcastTitle: String?, // Podcast or brand title
    @SerializedName("coverUrl") val coverUrl: String?, // Episode/Podcast logo
    @SerializedName("audioUrl") val audioUrl: String, // Audio url full
    @SerializedName("previewUrl") val previewUrl: String?, // Audio url preview
    @SerializedName("fullDuration") val fullDuration: Long, // Full audio duration
    @SerializedName("previewDuration") val previewDuration: Long?, // Preview audio duration
    @SerializedName("collectionType") var collectionType: Int?,
    @SerializedName("collectionId") var collectionId: Long?, // Collection ID
    @SerializedName("position") var position: Long, // Playback position
    @SerializedName("premiumRequired") var premiumRequired: Boolean,
    @SerializedName("formatArt") var formatArt: String?, // Format art url
    @SerializedName("publishedAt") val publishedAt: Date?,
    @SerializedName("inMyEpisodes") var inMyEpisodes: Boolean,
    @SerializedName("inPlayerQueue") var inPlayerQueue: Boolean,
    @SerializedName("isRadio") var isRadio: Boolean? = null,
    @SerializedName("playOffline") var playOffline: Boolean? = null
) {

    // Gives previewDuration, or 0 when that is null, only when isFragment holds. For example,
    // premiumRequired true with no active subscription and previewDuration 30000 gives 30000,
    // while an active subscription gives fullDuration.
    fun duration(isSubscriptionActive: Boolean) = if (isFragment(isSubscriptionActive)) {
        previewDuration ?: 0
    } else {
        fullDuration
    }

    // Maps formatType strings to MediaType: podcast to EPISODE, brand to ARTICLE and radio to
    // RADIO, and any unrecognised value falls back to EPISODE.
    val mediaType: MediaType
        get() = when (formatType) {
            FormatType.PODCAST.value -> MediaType.EPISODE
            FormatType.BRAND.value -> MediaType.ARTICLE
            FormatType.RADIO.value -> MediaType.RADIO
            else ->  MediaType.EPISODE
        }

    // Rebuilds an EpisodeDTO from this item, attaching a PodcastDTO or BrandDTO whose id is
    // episodePodcastId and whose art is formatArt; radio and unknown types get neither. The type
    // chosen here matches the mediaType getter.
    val toEpisodeDTO: EpisodeDTO
        get() {
            var podcast: PodcastDTO? = null
            var brand: BrandDTO? = null
            var type = MediaType.EPISODE
            // Used as the parent podcast or brand name; a null subtitle becomes empty.
            val titleText = subtitlePodcastTitle ?: ""

            if (formatType == FormatType.PODCAST.value) {
                podcast = PodcastDTO(
                    id = episodePodcastId,
                    type = FormatType.PODCAST.value,
                    name = titleText,
                    null,
                    null,
                    null,
                    0,
                    thumbnail = formatArt,
                    null
                )
            } else if (formatType == FormatType.BRAND.value) {
                brand = BrandDTO(
                    id = episodePodcastId,
                    type = FormatType.BRAND.value,
                    name = titleText,
                    null,
                    null,
                    null,
                    0,
                    logo = formatArt,
                    null
                )
                type = MediaType.ARTICLE
            } else if (formatType == FormatType.RADIO.value) {
                type = MediaType.RADIO
            }

            // duration is always fullDuration, whatever the subscription state; premiumRequired is
            // passed as requires_premium.
            return EpisodeDTO(
                id = episodeId,
                type = type.value,
                name = title,
                file = audioUrl,
                duration = fullDuration,
                null,
                thumbnail = coverUrl,
                published_at = publishedAt,
                null,
                requires_premium = premiumRequired,
                preview = previewUrl,
                preview_duration = previewDuration,
                podcast = podcast,
                brand = brand,
                null,
                currentPosition = position,
                inMyEpisodes = inMyEpisodes,
                inPlayerQueue = inPlayerQueue
            )
        }

    override fun toString() = "$episodeId - $title"

    // True only when premium is required and no subscription is active; duration then reports the
    // preview length.
    fun isFragment(isSubscriptionActive: Boolean) =
        isPremiumRequired() && !isSubscriptionActive

    companion object {
        /**
         * Builds a live stream entry that is never premium, has no preview and sets isRadio to
         * true.
         */
        public fun radio(
            auditionName: String,
            streamName: String,
            streamUrl: String,
            coverUrl: String,
        ): PlayerItem = PlayerItem(
            episodeId = Long.MAX_VALUE,
            episodePodcastId = Long.MAX_VALUE,
            formatType = "radio",
            title = auditionName,
            subtitlePodcastTitle = streamName,
            coverUrl = coverUrl,
            audioUrl = streamUrl,
            previewUrl = null,
            fullDuration = Long.MAX_VALUE,
            previewDuration = null,
            collectionType = null,
            collectionId = null,
            position = 0L,
            premiumRequired = false,
            formatArt = null,
            publishedAt = null,
            inMyEpisodes = false,
            inPlayerQueue = false,
            isRadio = true,
        )
    }
}
