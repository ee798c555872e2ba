/*
 * Successful replacement reply: message, old and new user ids, and outcome.
 */
package pl.lordator.android.lib.paywall.user

class ReplaceUserResponseSuccess(
    val message: String,
    val oldUserId: String,
    val newUserId: String,
    val replaceUserResponseStatus: ReplaceUserResponseStatus,
)
