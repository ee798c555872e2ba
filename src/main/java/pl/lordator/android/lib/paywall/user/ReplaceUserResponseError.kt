/*
 * Error name and message fields of a user replacement reply.
 */
package pl.lordator.android.lib.paywall.user

data class ReplaceUserResponseError(
    val error: String,
    val message: String,
)
