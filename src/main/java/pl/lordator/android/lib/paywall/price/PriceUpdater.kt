/*
 * Source of price data as an Observable map from string keys to strings.
 */
package pl.lordator.android.lib.paywall.price

import io.reactivex.Observable

interface PriceUpdater {
    fun updatePrice(): Observable<Map<String, String>>
}
