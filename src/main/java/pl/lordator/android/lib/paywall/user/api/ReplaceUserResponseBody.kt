package pl.lordator.android.lib.paywall.user.api

/**
 * All fields are nullable so incomplete JSON still parses; ReplaceUserApiInvoker checks them.
 */
data class ReplaceUserResponseBody(
    val status: String?,
    val message: String?,
    val newUserId: String?,
    val oldUserId: String?
)
