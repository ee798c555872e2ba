/*
 * Carries a single user's email address from the remote layer.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class UserDTO(
    val email: String,
)
