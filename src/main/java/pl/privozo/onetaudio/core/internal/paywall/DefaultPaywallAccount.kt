/*
 * Adapts OnetKonto to the PaywallAccount interface by reading each property from the account on
 * every access, so the values follow the current login state instead of being captured once.
 */
package pl.privozo.onetaudio.core.internal.paywall

import pl.lordator.android.lib.onetkonto.OnetKonto
import pl.lordator.android.lib.paywall.PaywallAccount

internal class DefaultPaywallAccount(private val account: OnetKonto) : PaywallAccount {

    /**
     * A missing user profile gives 0 as the user id.
     */
    override val userId: Long
        get() = account.userProfile?.onetUserId ?: 0L

    override val email: String?
        get() = account.userProfile?.email

    override val accessToken: String
        get() = account.accessToken

    override val clientId: String
        get() = account.clientId

    override val isLogged: Boolean
        get() = account.isLogged

    override fun isSubscriptionValid(pianoResourceId: String): Boolean {
        return false
    }
}
