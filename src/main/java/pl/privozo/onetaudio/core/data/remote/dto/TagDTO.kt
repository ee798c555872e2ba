package pl.privozo.onetaudio.core.data.remote.dto

/**
 * Data transfer object for tags.
 */
data class TagDTO(
    val id: Long,
    val name: String
)
