/*
 * Room row holding one episode's saved progress, its fully-played flag, the time of its last
 * playback and an inSync flag, which getAllNotSyncStates filters on.
 */
package pl.privozo.onetaudio.core.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "audioclub_episode_state")
data class AudioclubEpisodeState(
    @PrimaryKey
    val id: Long,
    var progress: Long,
    var fullyPlayed: Boolean,
    var lastPlaybackAt: Long,
    var inSync: Boolean
) {
    override fun toString(): String {
        return "episodeId=$id, progress=$progress, fullyPlayed=$fullyPlayed, lastPlaybackAt=$lastPlaybackAt, inSync=$inSync"
    }
}
