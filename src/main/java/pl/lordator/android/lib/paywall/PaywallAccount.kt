/*
 * Account data and subscription checks that the host app supplies to the paywall.
 */
package pl.lordator.android.lib.paywall

interface PaywallAccount {
    val isLogged: Boolean
    val clientId: String
    val userId: Long
    val email: String?
    val accessToken: String

    fun isSubscriptionValid(pianoResourceId: String): Boolean
}
