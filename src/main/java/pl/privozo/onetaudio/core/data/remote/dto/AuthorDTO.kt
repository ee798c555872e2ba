/*
 * Holds an author's id, name and nullable avatar, and implements java.io.Serializable.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.io.Serializable

data class AuthorDTO(
    val id: Long,
    val name: String,
    val avatar: String?
) : Serializable
