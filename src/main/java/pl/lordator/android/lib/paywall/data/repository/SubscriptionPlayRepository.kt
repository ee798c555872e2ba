package pl.lordator.android.lib.paywall.data.repository

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

/**
 * Declares a parameterless Observable source of SubscriptionStatus values.
 */
interface SubscriptionPlayRepository {
    fun getSubscriptionState(): Observable<SubscriptionStatus>
}
