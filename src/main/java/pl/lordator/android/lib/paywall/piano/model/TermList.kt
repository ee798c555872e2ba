/*
 * Response of a status code and a nullable list of terms.
 */
package pl.lordator.android.lib.paywall.piano.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermList(
    val code: Int,
    val terms: List<Term>?,
)
