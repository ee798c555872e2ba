/*
 * Wraps a Play subscription purchase in a UseCase: the background executor goes to the UseCase
 * base class, and the Observable built here is the one SubscriptionBuyer returns for the given
 * request.
 */
package pl.lordator.android.lib.paywall.subscription.play.repository

import io.reactivex.Observable
import app.executor.BackgroundExecutor
import pl.lordator.android.lib.paywall.common.usecase.UseCase
import pl.lordator.android.lib.paywall.subscription.play.SubscriptionBuyer
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionRequest
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult

internal class BuySubscriptionUseCase(
        private val subscriptionBuyer: SubscriptionBuyer,
        threadExecutor: BackgroundExecutor
) : UseCase<SubscriptionResult, SubscriptionRequest>(threadExecutor) {

    override fun buildUseCaseObservable(params: SubscriptionRequest?): Observable<SubscriptionResult> {
        // The request is required, so a null params throws NullPointerException when the
        // Observable is built.
        return subscriptionBuyer.buySubscription(params!!)
    }
}
