/*
 * Abstract serializable base for format records; FormatDTODeserializer picks PodcastDTO or
 * BrandDTO from the type value.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.io.Serializable

abstract class FormatDTO : Serializable {
    abstract val id: Long
    abstract val type: String
    abstract val name: String
    abstract val short_description: String?
    abstract val art: String?
    abstract val not_played_count: Int
    abstract val auto_push_tag: String?
    abstract val share_url: String?
}
