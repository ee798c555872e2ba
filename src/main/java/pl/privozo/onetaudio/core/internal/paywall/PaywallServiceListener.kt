/*
 * Receives the new subscription status after each status update in PaywallService.
 */
package pl.privozo.onetaudio.core.internal.paywall

import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

interface PaywallServiceListener {
    fun onSubscriptionStatusChange(subscriptionStatus: SubscriptionStatus)
}
