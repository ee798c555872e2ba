/*
 * Room entity for one downloaded episode, holding its local audio and image paths, metadata,
 * status and saved playback position; isListened and toPlayerItem both judge that position against
 * audioDuration.
 */
package pl.privozo.onetaudio.core.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import pl.privozo.onetaudio.core.ui.PlayerItem

@Entity(tableName = "downloadedEpisodes")
data class AudioclubDownloadedEpisode(
    @ColumnInfo(name = "downloadId", index = true)
    val downloadId: Int,
    @ColumnInfo(name = "episode_id")
    val episodeId: Long,
    @ColumnInfo(name = "path_to_local_episode_file")
    val pathToLocalEpisodeFile: String,
    @ColumnInfo(name = "path_to_local_image_file")
    val pathToLocalImageFile: String,
    @ColumnInfo(name = "episode_name")
    val episodeName: String,
    @ColumnInfo(name = "podcast_name")
    val podcastName: String,
    @ColumnInfo(name = "podcast_id")
    val podcastId: Long,
    @ColumnInfo(name = "format_type")
    val formatType: String,
    @ColumnInfo(name = "audio_duration")
    val audioDuration: Long,
    @ColumnInfo(name = "publish_date")
    val publishDate: String,
    var status: String
) {
    /**
     * Room fills this in on insert; 0 marks a row not yet stored.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0L
    @ColumnInfo(name = "playback_position")
    var currentPosition: Long = 0L

    /**
     * Not stored in the table, so every row loaded from the database has it false.
     */
    @Ignore
    var currentlyPlayed: Boolean = false

    /**
     * Example with audioDuration 300: position 291 counts as listened, 290 does not.
     */
    fun isListened(): Boolean = currentPosition > (audioDuration - 10)

    /**
     * With audioDuration 300, position 296 restarts at 0 and 295 resumes, so 291 to 295 count as
     * listened yet still resume.
     */
    fun toPlayerItem(): PlayerItem {
        // playback starts over when the saved position is at the very end
        val posToPlay = if (currentPosition > (audioDuration - 5)) 0L else currentPosition
        // The arguments are positional, so their order must follow PlayerItem's constructor; only
        // playOffline is named.
        return PlayerItem(
            episodeId,
            podcastId,
            formatType,
            episodeName,
            podcastName,
            pathToLocalImageFile,
            pathToLocalEpisodeFile,
            null,
            audioDuration,
            null,
            downloadId,
            null,
            posToPlay,
            false,
            null,
            null,
            false,
            false,
            playOffline = true
        )
    }
}
