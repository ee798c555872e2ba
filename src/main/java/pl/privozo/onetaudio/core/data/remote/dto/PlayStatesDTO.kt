/*
 * Wraps a non-null list of play states in one serializable object.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.io.Serializable

data class PlayStatesDTO(
    val playstates: List<PlayStateDTO>,
): Serializable
