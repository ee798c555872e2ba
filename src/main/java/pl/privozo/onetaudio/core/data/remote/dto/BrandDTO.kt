/*
 * Brand record that implements FormatDTO and can be serialized, and it uses its logo as the art
 * image.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.io.Serializable

data class BrandDTO(
    override val id: Long,
    override val type: String,
    override val name: String,
    override val short_description: String?,
    override val share_url: String?,
    override val auto_push_tag: String?,
    override val not_played_count: Int,
    var logo: String?,
    var logo_square: String?
) : FormatDTO(), Serializable {
    /**
     * This is a getter, so reassigning logo changes art too.
     */
    override val art get() = logo
}
