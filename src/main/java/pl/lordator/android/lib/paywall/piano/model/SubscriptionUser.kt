/*
 * Holds one optional email for a subscriber, null unless given.
 */
package pl.lordator.android.lib.paywall.piano.model

data class SubscriptionUser(
    val email: String? = null,
)
