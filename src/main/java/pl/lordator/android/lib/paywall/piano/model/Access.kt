/*
 * Moshi model of one access entry that maps snake_case JSON keys to properties.
 */
package pl.lordator.android.lib.paywall.piano.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Only resource has no default, so the generated adapter rejects entries that lack it; the other
 * fields fall back to null.
 */
@JsonClass(generateAdapter = true)
data class Access(
    @Json(name = "access_id") val accessId: String? = null,
    @Json(name = "parent_access_id") val parentAccessId: String? = null,
    val granted: Boolean? = null,
    val user: User? = null,
    val resource: Resource,
    @Json(name = "expire_date") val expireDate: Date? = null,
    @Json(name = "start_date") val startDate: Date? = null,
    @Json(name = "can_revoke_access") val canRevokeAccess: Boolean? = null,
    val term: Term? = null
)
