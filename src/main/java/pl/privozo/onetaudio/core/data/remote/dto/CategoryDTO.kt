/*
 * A category's id, name and nullable thumbnail, marked java.io.Serializable.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.io.Serializable

data class CategoryDTO(
        val id: Long,
        val name: String,
        val thumbnail: String?
) : Serializable {
}
