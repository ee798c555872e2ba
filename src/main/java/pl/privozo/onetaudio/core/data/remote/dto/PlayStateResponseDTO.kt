/*
 * Serializable play state for one episode, in which every field may be null.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.io.Serializable

data class PlayStateResponseDTO(
    val episode_id: Long?,
    val timestamp: Long?,
    val fully_played: Boolean?,
    val last_playback_at: String?,
) : Serializable
