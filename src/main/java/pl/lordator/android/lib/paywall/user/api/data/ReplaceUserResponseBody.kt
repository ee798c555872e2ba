/*
 * Raw JSON reply; every field is nullable and validated by the caller.
 */
package pl.lordator.android.lib.paywall.user.api.data

data class ReplaceUserResponseBody(
    val status: String?,
    val message: String?,
    val newUserId: String?,
    val oldUserId: String?
)
