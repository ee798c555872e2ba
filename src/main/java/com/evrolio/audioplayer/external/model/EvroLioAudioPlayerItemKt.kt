/*
 * Rebuilds a player item from a MediaItem by reading back what toMediaItem stored, with fallbacks
 * for items that lack those extras. toAnalyticsData chains that rebuild into the analytics
 * conversion.
 */
package com.evrolio.audioplayer.external.model

import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerAnalyticsData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Converts a media item into a player item. */
internal fun MediaItem.toEvroLioAudioPlayerItem(controller: MediaController? = null): EvroLioAudioPlayerItem {

    // The "URL" extra wins; otherwise the playback uri is used, and with no localConfiguration
    // this becomes the string "null".
    @Suppress("DEPRECATION") val mDataSource = when (val lexoDataSource = this.mediaMetadata.extras?.getString("URL")) {
        null -> this.localConfiguration?.uri.toString()
        else -> lexoDataSource
    }

    // Without an "audioTitle" extra the template turns a null metadata title into "null".
    val mTitle = this.mediaMetadata.extras?.getString("audioTitle")?.trim() ?: "${this.mediaMetadata.title}".trim()

    // Progress is the controller's current position, or 0 when no controller is given.
    return EvroLioAudioPlayerItem(
        id = this.mediaId,
        title = mTitle,
        seriesId = this.mediaMetadata.albumArtist?.toString(),
        seriesTitle = this.mediaMetadata.artist?.toString()?.trim(),
        imageUrl = this.mediaMetadata.artworkUri?.toString(),
        mediaType = this.mediaMetadata.description.toString(),
        url = mDataSource,
        fragmentUrl = this.mediaMetadata.extras?.getString("fragmentUrl"),
        isFragment = this.mediaMetadata.extras?.getBoolean("isFragment") ?: false,
        progressInMs = controller?.currentPosition ?: 0L,
        publishedAt = (
            this.mediaMetadata.extras?.let { bundle ->
                when (bundle.containsKey("publishedAt")) {
                    // A Long comes from toMediaItem; a String must match the pattern, and an
                    // unparseable one gives Date(0).
                    true -> try {
                        // Stored either as epoch millis or as a formatted date string
                        when (val value = bundle.get("publishedAt")) {
                            is Long -> Date(value)
                            is String -> SimpleDateFormat("MMM d, yyyy HH:mm:ss", Locale.US).parse(value)
                            else -> Date(0L)
                        }
                    } catch (e: Exception) {
                        // A stored null, as toMediaItem writes when there is no date, reaches the
                        // else branch and also gives Date(0).
                        Date(0L)
                    }
                    // This null is replaced by Date(0) below, so the result always has a date.
                    false -> null
                }
            } ?: Date(0L)
            ),
        audioContentCategory = this.mediaMetadata.extras?.getString(
            "audioContentCategory"
        )?.run {
            // valueOf throws for an unknown name, and nothing here catches it.
            EvroLioAudioPlayerContentCategory.valueOf(
                this.uppercase()
            )
        } ?: EvroLioAudioPlayerContentCategory.FREE,
        publicationId = this.mediaMetadata.extras?.getString("audioPublicationId").orEmpty()
    )
}

/**
 * The controller supplies position, duration, speed and publicationId.
 */
internal fun MediaItem.toAnalyticsData(controller: MediaController): AudioPlayerAnalyticsData =
    toEvroLioAudioPlayerItem(controller).toAudioPlayerData(controller)
