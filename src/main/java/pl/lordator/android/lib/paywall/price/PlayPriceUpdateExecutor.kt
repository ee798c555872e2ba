/*
 * Adapts SubscriptionPriceUpdater to PriceUpdateExecutor by returning its update stream unchanged.
 */
package pl.lordator.android.lib.paywall.price

import io.reactivex.Observable

internal class PlayPriceUpdateExecutor(
    private val subscriptionPriceUpdater: SubscriptionPriceUpdater
) : PriceUpdateExecutor {

    override fun execute(): Observable<Map<String, String>> {
        return subscriptionPriceUpdater.update()
    }
}
