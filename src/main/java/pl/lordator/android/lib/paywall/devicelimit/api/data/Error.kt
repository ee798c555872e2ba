/*
 * Error details: the HTTP status code as text and a description.
 */
package pl.lordator.android.lib.paywall.devicelimit.api.data

data class Error constructor(
    val error: String?,
    val message: String?
)
