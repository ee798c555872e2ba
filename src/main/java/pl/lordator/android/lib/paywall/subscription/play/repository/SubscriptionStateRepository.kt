/*
 * Contract for a source that emits the current SubscriptionStatus as an Observable stream.
 */
package pl.lordator.android.lib.paywall.subscription.play.repository

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

interface SubscriptionStateRepository {
    fun getSubscriptionState(): Observable<SubscriptionStatus>
}
