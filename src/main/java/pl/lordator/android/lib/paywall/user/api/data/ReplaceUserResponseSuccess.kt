/*
 * Validated success payload, built only after every reply check passes.
 */
package pl.lordator.android.lib.paywall.user.api.data

class ReplaceUserResponseSuccess(
    val message: String,
    val oldUserId: String,
    val newUserId: String,
    val replaceUserResponseStatus: ReplaceUserResponseStatus
)
