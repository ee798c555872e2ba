/*
 * Error payload with a numeric code and a message, both defaulted.
 */
package pl.lordator.android.lib.onetkonto.network.response

data class ResponseError(
    val code: Int = 0,
    val message: String = ""
)
