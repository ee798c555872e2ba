/*
 * Moshi-decoded resource in which rid, aid and name are required, and the JSON key external_id
 * fills externalId.
 */
package pl.lordator.android.lib.paywall.piano.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Resource (
    val rid: String,
    val aid: String,
    val name: String,
    val type : String?,
    @Json(name = "external_id") val externalId : String? = null
)
