/*
 * Adds a builder extension that copies one JsonMusic entry into standard media metadata keys,
 * turning its duration from seconds into milliseconds. JsonSource calls it once per song, then
 * sets the display icon and album art URIs again with the mapped image URI.
 */
@file:JvmName("JsonSourceKt")

package pl.privozo.onetaudio.core.player.uamp.media.library

import android.support.v4.media.MediaMetadataCompat

import java.util.concurrent.TimeUnit

fun MediaMetadataCompat.b_2.from(
    jsonMusic: JsonMusic
): MediaMetadataCompat.b_2 {
    val duration = jsonMusic.duration
    // The JSON duration is read as seconds, so a value of 90 becomes 90000 ms.
    val durationMs = TimeUnit.SECONDS.toMillis(duration)
    return this
        .apply {
            d(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, jsonMusic.id)
            d(MediaMetadataCompat.METADATA_KEY_TITLE, jsonMusic.title)
            d(MediaMetadataCompat.METADATA_KEY_ARTIST, jsonMusic.artist)
            d(MediaMetadataCompat.METADATA_KEY_ALBUM, jsonMusic.album)
            c(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs)
            d(MediaMetadataCompat.METADATA_KEY_GENRE, jsonMusic.genre)
            d(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, jsonMusic.source)
            // This holds the raw image path; JsonSource later sets this key and the icon key again
            // from the mapped URI.
            d(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, jsonMusic.image)
            c(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, jsonMusic.trackNumber)
            c(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, jsonMusic.totalTrackCount)
            // A constant flags value of 2 goes under this custom key for every song.
            c("com.escola.audioclub.player.uamp.media.METADATA_KEY_UAMP_FLAGS", 2L)
            d(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, jsonMusic.title)
            d(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, jsonMusic.artist)
            d(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, jsonMusic.album)
            d(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, jsonMusic.image)
            c(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, 0L)
        }
}
