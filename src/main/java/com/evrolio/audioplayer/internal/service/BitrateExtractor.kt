/*
 * Scans each format of every track group, keeps only those whose sample MIME type starts with
 * "audio/", and stores its bitrate in kbps in the shared AudioPlayerState. When several audio
 * formats exist, the last one scanned wins.
 */
package com.evrolio.audioplayer.internal.service

import androidx.media3.common.Tracks
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerState

internal object BitrateExtractor {
    private const val MIME_TYPE_AUDIO = "audio/"

    fun extract(tracks: Tracks) {
        for (trackGroup in tracks.groups) {
            for (i in 0 until trackGroup.length) {
                // Bitrate of audio formats, reported in kbps
                val bitrate = trackGroup.mediaTrackGroup.getFormat(i).takeIf {
                    it.sampleMimeType?.startsWith(MIME_TYPE_AUDIO) == true
                }?.bitrate?.div(other = 1000F)
                // Non-audio formats give null and leave the stored value untouched. For example,
                // 128000 bits per second becomes 128.0 and then 128.
                if (bitrate != null) {
                    AudioPlayerState.bitrate = bitrate.toInt()
                }
            }
        }
    }
}
