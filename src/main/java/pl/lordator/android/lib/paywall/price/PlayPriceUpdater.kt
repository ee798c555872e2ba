/*
 * Implements PriceUpdater by handing updatePrice straight to BillingClientPriceUpdater and
 * returning its Observable of price entries unchanged.
 */
package pl.lordator.android.lib.paywall.price

import javax.inject.Inject

import pl.lordator.android.lib.paywall.price.billingclient.BillingClientPriceUpdater

import io.reactivex.Observable

internal class PlayPriceUpdater @Inject constructor(
private val billingClientPriceUpdater: BillingClientPriceUpdater
) : PriceUpdater {

    override fun updatePrice(): Observable<Map<String, String>> {
        return billingClientPriceUpdater.update()
    }
}
