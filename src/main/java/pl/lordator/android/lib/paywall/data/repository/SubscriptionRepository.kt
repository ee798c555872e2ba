package pl.lordator.android.lib.paywall.data.repository

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.subscription.SubscriptionRequest
import pl.lordator.android.lib.paywall.subscription.SubscriptionResult

/**
 * Declares the subscribe contract: a SubscriptionRequest goes in, and an Observable stream of
 * SubscriptionResult values comes out.
 */
interface SubscriptionRepository {
    fun subscribe(request: SubscriptionRequest): Observable<SubscriptionResult>
}
