/*
 * Moshi model of the access list reply, where message and accesses may be null.
 */
package pl.lordator.android.lib.paywall.piano.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessCheckResponse(
    val code: Int,
    val message: String?,
    val accesses: List<Access>?
)
