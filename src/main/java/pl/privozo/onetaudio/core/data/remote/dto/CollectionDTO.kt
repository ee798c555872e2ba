/*
 * A collection's id, type and nullable sort_by, marked java.io.Serializable.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.io.Serializable

data class CollectionDTO(
        val id: Long,
        val type: String,
        val sort_by: String?
) : Serializable
