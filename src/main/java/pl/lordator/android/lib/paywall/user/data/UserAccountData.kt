/*
 * Pairs a user's identity and fake flag with their authentication data.
 */
package pl.lordator.android.lib.paywall.user.data

class UserAccountData(
    val isFake: Boolean,
    val identifier: String,
    val email: String,
    val authData: UserAuthData
)
