/*
 * Adapts an OnetKonto account to the paywall library's account interface by reading its token,
 * client id, login flag and user profile on each call.
 */
package pl.privozo.onetaudio.core.internal.paywall

import pl.lordator.android.lib.onetkonto.OnetKonto

class PaywallAccount(private val account: OnetKonto) : pl.lordator.android.lib.paywall.account.PaywallAccount {

    override fun getAccessToken(): String {
        return account.accessToken
    }

    override fun getClientId(): String {
        return account.clientId
    }

    override fun getEmail(): String? {
        return account.userProfile?.email
    }

    override fun getUserId(): Long {
        // With no user profile the id falls back to 0.
        return account.userProfile?.onetUserId ?: 0
    }

    override fun getUserUid(): String {
        // With no user profile this returns an empty string.
        return account.userProfile?.userUUID ?: ""
    }

    override fun isLogged(): Boolean {
        return account.isLogged
    }

    override fun isSubscriptionValid(pianoResourceId: String): Boolean {
        return false
    }

}
