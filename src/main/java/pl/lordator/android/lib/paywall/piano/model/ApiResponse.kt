/*
 * Shared contract for replies that carry a numeric code and an optional message.
 */
package pl.lordator.android.lib.paywall.piano.model

interface ApiResponse {
    val code: Int
    val message: String?
}
