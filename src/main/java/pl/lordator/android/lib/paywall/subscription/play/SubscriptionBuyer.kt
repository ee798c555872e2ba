/*
 * Declares the purchase contract: a SubscriptionRequest goes in and an observable stream of
 * SubscriptionResult comes out.
 */
package pl.lordator.android.lib.paywall.subscription.play

import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionRequest
import io.reactivex.Observable
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult

interface SubscriptionBuyer {
    fun buySubscription(subscriptionRequest: SubscriptionRequest): Observable<SubscriptionResult>
}
