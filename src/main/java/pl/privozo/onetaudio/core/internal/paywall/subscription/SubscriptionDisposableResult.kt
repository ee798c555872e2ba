/*
 * Routes a subscription stream to the listener: each emitted result calls onPurchaseSuccessful, an
 * error calls onPurchaseError, and completion does nothing. With a null listener, every event is a
 * no-op.
 */
package pl.privozo.onetaudio.core.internal.paywall.subscription

import io.reactivex.observers.DisposableObserver
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult

internal class SubscriptionDisposableResult(
    private val listener: SubscriptionResultListener?
) : DisposableObserver<SubscriptionResult>() {

    override fun onNext(subscriptionResult: SubscriptionResult) {
        listener?.onPurchaseSuccessful()
    }

    override fun onError(e: Throwable) {
        listener?.onPurchaseError()
    }

    override fun onComplete() = Unit
}
