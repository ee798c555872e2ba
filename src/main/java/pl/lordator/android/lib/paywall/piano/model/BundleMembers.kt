/*
 * Moshi-decoded response holding a status code, an optional message and an optional resource list.
 */
package pl.lordator.android.lib.paywall.piano.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BundleMembers(
    val code: Int,
    val message: String?,
    val resources : List<Resource>?
)
