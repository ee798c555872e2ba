package pl.lordator.android.lib.paywall.subscription.play

import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionRequest
import reactive.SubscriptionObservable

interface SubscriptionBuyer {
    fun buySubscription(subscriptionRequest: SubscriptionRequest): SubscriptionObservable
}
