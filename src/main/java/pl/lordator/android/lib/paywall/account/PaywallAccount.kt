/*
 * Account view the paywall queries for login state, identity, access token and per-resource
 * subscription validity.
 */
package pl.lordator.android.lib.paywall.account

interface PaywallAccount {
    fun getAccessToken(): String
    fun getClientId(): String
    fun getEmail(): String?
    fun getUserId(): Long
    fun getUserUid(): String
    fun isLogged(): Boolean
    fun isSubscriptionValid(pianoResourceId: String): Boolean
}
