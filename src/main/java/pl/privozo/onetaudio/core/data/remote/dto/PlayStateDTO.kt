/*
 * Serializable playback state for one id, with timestamp, full-play and backend-sync flags.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.io.Serializable

data class PlayStateDTO(
    val id: Long,
    val timestamp: Long,
    val fully_played: Boolean,
    val last_playback_at: String,
    val is_in_sync_with_backend: Boolean
): Serializable
