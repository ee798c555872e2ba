/*
 * Implements SubscriptionRepository by passing each SubscriptionRequest straight to
 * SubscriptionExecutor.execute and returning its Observable of SubscriptionResult, with no added
 * threading or error handling.
 */
package pl.lordator.android.lib.paywall.data.repository

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.subscription.SubscriptionExecutor
import pl.lordator.android.lib.paywall.subscription.SubscriptionRequest
import pl.lordator.android.lib.paywall.subscription.SubscriptionResult

class SubscriptionDataRepository(private val subscriptionExecutor: SubscriptionExecutor) : SubscriptionRepository {
    override fun subscribe(request: SubscriptionRequest): Observable<SubscriptionResult> {
        return subscriptionExecutor.execute(request)
    }
}
