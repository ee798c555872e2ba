package pl.lordator.android.lib.paywall.subscription.play.repository

import io.reactivex.Observable

/**
 * Supplies raw subscription state, which GetPlaySubscriptionStatusUseCase maps to
 * SubscriptionStatus.
 */
interface SubscriptionStateRepository {
    fun getSubscriptionState(): Observable
}
