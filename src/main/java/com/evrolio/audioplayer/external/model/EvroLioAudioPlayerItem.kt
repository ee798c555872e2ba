/*
 * Holds one audio entry as a parcelable value and converts it into a Media3 MediaItem for the
 * player, or into analytics data. toMediaItem packs every field into metadata and extras, which
 * toEvroLioAudioPlayerItem in the companion Kt file unpacks again, so both sides must stay in
 * step. The companion factory builds text-to-speech entries with no series, date or progress. Only
 * audioContentCategory and publicationId can be changed after construction.
 */
package com.evrolio.audioplayer.external.model

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.session.MediaController
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerAnalyticsData
import com.evrolio.audioplayer.internal.analytics.model.mediaTypeToMediaItemMediaType
import kotlinx.parcelize.Parcelize
import java.util.Date

/** Object returned as a single playing item. */
@Keep
@Parcelize
public data class EvroLioAudioPlayerItem(
    public val id: String, // Player item identifier
    public val title: String, // Title
    public val seriesId: String?, // Series identifier
    public val seriesTitle: String?, // Series title
    public val mediaType: String, // Media type
    public val imageUrl: String?, // Image url
    public val url: String, // URL to playback
    public val fragmentUrl: String? = null, // URL to fragment playback
    public val isFragment: Boolean = false, // Is item as an audio fragment
    public val publishedAt: Date?, // Publication date
    public val progressInMs: Long, // Listening progress
    public var audioContentCategory: EvroLioAudioPlayerContentCategory = EvroLioAudioPlayerContentCategory.FREE,
    public var publicationId: String = ""
) : Parcelable {

    /**
     * Stores every field in metadata or extras so that toEvroLioAudioPlayerItem can rebuild
     * the item, so the key names here must match the ones read there. The url argument becomes the
     * playback URI, while the "URL" extra always keeps this item's own url.
     */
    internal fun toMediaItem(url: String, isAddedByUser: Boolean, defaultArtist: String): MediaItem {
        return MediaItem.Builder()
            .setMediaId(id)
            .setUri(parseUri(url))
            .setMimeType(MimeTypes.BASE_TYPE_AUDIO)
            .setMediaMetadata(
                MediaMetadata.Builder().apply {
                    // The album artist slot carries seriesId, and reading back takes seriesId from
                    // the same slot.
                    setAlbumArtist(seriesId)
                    // A null or blank series title falls back to defaultArtist, so reading back
                    // yields defaultArtist as seriesTitle rather than null.
                    setArtist(seriesTitle?.takeIf { it.isNotBlank() } ?: defaultArtist)
                    // parseUri swallows any exception from parsing, such as for a null string, so
                    // a missing image leaves the artwork unset.
                    setArtworkUri(parseUri(imageUrl))
                    // The description slot carries mediaType, and reading back takes mediaType
                    // from description.
                    setDescription(mediaType)
                    // The qualified receiver is needed because inside this apply block plain this
                    // is the MediaMetadata.Builder.
                    setMediaType(this@EvroLioAudioPlayerItem.mediaTypeToMediaItemMediaType())
                    // publishedAt is stored as epoch millis or null; audioContentCategory falls
                    // back to FREE's text when its own text is null, and reading back uppercases
                    // it for valueOf, so the text must match a constant name.
                    setExtras(
                        bundleOf(
                            "isFragment" to isFragment,
                            "publishedAt" to publishedAt?.time,
                            "fragmentUrl" to fragmentUrl,
                            "URL" to this@EvroLioAudioPlayerItem.url,
                            "addedByUser" to isAddedByUser,
                            "audioTitle" to title,
                            "audioContentCategory" to (
                                    audioContentCategory.text
                                        ?: EvroLioAudioPlayerContentCategory.FREE.text
                                    ),
                            "audioPublicationId" to publicationId
                        )
                    )
                    // Radio entries get no metadata title; their title survives only in the
                    // "audioTitle" extra, which reading back prefers.
                    if (mediaType != "radio") {
                        setTitle(this@EvroLioAudioPlayerItem.title.trim())
                    }
                }.build()
            )
            .build()
    }

    /**
     * Times are in whole seconds by integer division, e.g. a 95,500 ms duration gives 95. Progress
     * comes from this item, but publicationId comes from the controller's current metadata extras
     * and is empty when absent.
     */
    internal fun toAudioPlayerData(controller: MediaController): AudioPlayerAnalyticsData = AudioPlayerAnalyticsData(
        contentItemId = id,
        contentItemTitle = title.trim(),
        contentSeriesId = seriesId,
        contentSeriesTitle = seriesTitle?.trim(),
        mediaType = mediaType,
        duration = controller.duration / 1000,
        currentTime = progressInMs / 1000,
        speedValue = controller.playbackParameters.speed,
        isFragment = isFragment,
        audioContentCategory = audioContentCategory,
        publicationId = controller.mediaMetadata.extras?.getString("audioPublicationId").orEmpty()
    )

    public companion object {
        // Builds a "tts" entry that starts at zero progress and has no series, fragment or date.
        public fun tts(
            id: String,
            title: String,
            imageUrl: String?,
            url: String,
            audioContentCategory: EvroLioAudioPlayerContentCategory,
            publicationId: String
        ): EvroLioAudioPlayerItem = EvroLioAudioPlayerItem(
            id = id,
            title = title,
            seriesId = null,
            seriesTitle = null,
            mediaType = "tts",
            imageUrl = imageUrl,
            url = url,
            fragmentUrl = null,
            isFragment = false,
            publishedAt = null,
            progressInMs = 0L,
            audioContentCategory = audioContentCategory,
            publicationId = publicationId
        )
    }

    /**
     * Returns null instead of throwing when the string cannot be turned into a Uri.
     */
    private fun parseUri(imageUrl: String?): Uri? = runCatching { Uri.parse(imageUrl) }.getOrNull()
}
