/*
 * Account identity with its fake flag, email and grouped authentication data.
 */
package pl.lordator.android.lib.paywall.user

class UserAccountData(
    val isFake: Boolean,
    val identifier: String,
    val email: String,
    val authData: UserAuthData,
)
