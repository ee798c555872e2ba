/*
 * Bundles the login flag, numeric user id and optional email into one immutable value.
 */
package pl.lordator.android.lib.paywall

data class AccountRequestData(
    val isLogged: Boolean,
    val userId: Long,
    val email: String?
)
