/*
 * Keeps a single process-wide record of the current episode, which is set in one call and read
 * back as media-session metadata. setMediaMetadata overwrites every field at once.
 * getMediaMetadata packs every field except position into a MediaMetadataCompat, and position is
 * given separately in milliseconds.
 */
package pl.privozo.onetaudio.core.player

import android.support.v4.media.MediaMetadataCompat

object AudioclubAudioSource {

    /**
     * Starts at -1, so isSet reports false until setMediaMetadata stores a positive ID.
     */
    private var episodeId: Long = -1L
    private var title: String = ""
    private var description: String? = null
    private var coverUrl: String? = null
    private var audioUrl: String = ""
    private var audioDuration: Long = -1L
    private var position: Long = -1L

    fun getMediaMetadata(): MediaMetadataCompat {
        val builder = MediaMetadataCompat.Builder()

        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, episodeId.toString())
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, description)
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, audioUrl)
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, coverUrl)
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, audioDuration)

        return builder.build()
    }

    fun setMediaMetadata(
        episodeId: Long,
        title: String,
        description: String?,
        coverUrl: String?,
        audioUrl: String,
        audioDuration: Long,
        position: Long
    ) {
        this.episodeId = episodeId
        this.title = title
        this.description = description
        this.coverUrl = coverUrl
        this.audioUrl = audioUrl
        this.audioDuration = audioDuration
        this.position = position
    }

    /**
     * Position is treated as seconds, so 90 returns 90000, while 0 or a negative value returns the
     * unset marker.
     */
    fun getPositionInMs(): Long {
        // Long.MIN_VALUE + 1 marks an unset time
        return if (position > 0) position * 1000 else -9223372036854775807L
    }

    fun isSet(): Boolean {
        return episodeId > 0
    }
}
