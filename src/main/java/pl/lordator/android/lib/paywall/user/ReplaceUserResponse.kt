/*
 * Optional success and error parts of a user replacement reply.
 */
package pl.lordator.android.lib.paywall.user

data class ReplaceUserResponse(
    val success: ReplaceUserResponseSuccess? = null,
    val error: ReplaceUserResponseError? = null,
)
