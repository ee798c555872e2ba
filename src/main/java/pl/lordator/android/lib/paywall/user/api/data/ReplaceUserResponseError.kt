/*
 * Error pair made of a short label and a descriptive message.
 */
package pl.lordator.android.lib.paywall.user.api.data

data class ReplaceUserResponseError(
    val error: String,
    val message: String
)
