/*
 * Starts a Play subscription purchase. It logs the request, reports add-to-cart and hands the
 * request to BillingClientBuyer. For each purchase result it reports the purchase and waits for
 * stateInfo's status update before re-emitting that same result.
 */
package pl.lordator.android.lib.paywall.subscription.play

import com.evrolio.logger.RingLogger

import javax.inject.Inject

import io.reactivex.Observable

import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.analytics.FacebookAnalytics
import pl.lordator.android.lib.paywall.price.StateInfo
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientBuyer
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionRequest
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult

internal class PlaySubscriptionBuyer @Inject constructor(
    private val billingClientBuyer: BillingClientBuyer,
    private val stateInfo: StateInfo,
    private val facebookAnalytics: FacebookAnalytics
) : SubscriptionBuyer {

    override fun buySubscription(subscriptionRequest: SubscriptionRequest): Observable<SubscriptionResult> {
        RingLogger.info(
            "Buy subscription with request $subscriptionRequest",
            logCategory
        )
        facebookAnalytics.onAddToCard(subscriptionRequest.url)
        // The result is re-emitted once per item the status update emits, so it is lost if the
        // update emits nothing, and an update error replaces it.
        return billingClientBuyer.buyInAppSubscription(subscriptionRequest).flatMap {
            facebookAnalytics.onPurchase(it)
            // Refreshes the subscription state, then passes the purchase result on
            stateInfo.executeUpdateStatus()
                .map { _ -> it }
        }
    }
}
