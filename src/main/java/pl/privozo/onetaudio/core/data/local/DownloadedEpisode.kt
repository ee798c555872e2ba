/*
 * Room row for one downloaded episode, keyed by episodeId, holding metadata, download status and
 * percent progress, and both the online URLs and the local file paths. The three @Ignore fields
 * are not stored, so a row loaded from the database starts with their defaults. Callers set them
 * before toPlayerItem turns the row into a PlayerItem.
 */
package pl.privozo.onetaudio.core.data.local

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import pl.privozo.onetaudio.core.ui.PlayerItem

@Entity(tableName = "downloaded_episode")
data class DownloadedEpisode(
    @PrimaryKey val episodeId: Long,
    val episodeName: String,
    val podcastId: Long,
    val podcastName: String,
    val formatType: String,
    val duration: Long,
    val publishDate: String,
    var downloadTimestamp: Long,
    var status: String,
    var progress: Int,
    val audioUrl: String,
    val imageUrl: String,
    val audioPath: String,
    val imagePath: String
) {
    @Ignore
    var currentPosition: Long = 0

    @Ignore
    var currentlyPlayed: Boolean = false

    @Ignore
    var inQueue: Boolean = false

    override fun toString(): String {
        return "${this.episodeId} -[${this.progress}%] ${this.status} - ${this.episodeName}"
    }

    /**
     * shouldUseOnlineSources picks the URLs instead of the local paths for both image and audio.
     * With a duration of 300, a position of 297 starts at 0, while 295 is kept.
     */
    fun toPlayerItem(shouldUseOnlineSources: Boolean = false): PlayerItem {
        return PlayerItem(
            episodeId,
            podcastId,
            formatType,
            episodeName,
            podcastName,
            if (shouldUseOnlineSources) imageUrl else imagePath,
            if (shouldUseOnlineSources) audioUrl else audioPath,
            null,
            duration,
            null,
            null,
            null,
            // restart from the beginning when playback is within the last 5 units of the duration
            if (currentPosition > duration - 5) 0 else currentPosition,
            true,
            null,
            null,
            inQueue,
            false
        )
    }
}
