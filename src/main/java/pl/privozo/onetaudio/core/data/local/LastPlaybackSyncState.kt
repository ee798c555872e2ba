/*
 * Decides per episode whether local and remote playback-state syncs are due. Each check returns
 * true and stamps its own time when the episode changed or its interval elapsed.
 */
package pl.privozo.onetaudio.core.data.local

import java.util.Date

data class LastPlaybackSyncState(var episodeId: Long, var lastLocalSyncTime: Long, var lastRemoteSyncTime: Long) {

    fun shouldSyncLocal(episodeId: Long): Boolean {
        val now = Date().time
        if (this.episodeId == episodeId && (now - lastLocalSyncTime) < LOCAL_PLAYBACK_STATE_SYNC_INTERVAL_MILLIS) return false

        // Zeroing the other stamp makes the other check pass on its next call for this episode.
        if (this.episodeId != episodeId) lastRemoteSyncTime = 0L
        lastLocalSyncTime = now
        this.episodeId = episodeId
        return true
    }

    fun shouldSyncRemote(episodeId: Long): Boolean {
        val now = Date().time
        if (this.episodeId == episodeId && (now - lastRemoteSyncTime) < REMOTE_PLAYBACK_STATE_SYNC_INTERVAL_MILLIS) return false

        if (this.episodeId != episodeId) lastLocalSyncTime = 0L
        lastRemoteSyncTime = now
        this.episodeId = episodeId
        return true
    }
}
