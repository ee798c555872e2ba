package pl.lordator.android.lib.paywall.subscription.play.repository

import events.EventDispatcher

/**
 * Supplies raw subscription state, which GetPlaySubscriptionStatusUseCase maps to
 * SubscriptionStatus.
 */
interface SubscriptionStateRepository {
    fun getSubscriptionState(): EventDispatcher
}
