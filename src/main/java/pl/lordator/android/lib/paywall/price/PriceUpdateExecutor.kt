/*
 * Source of price maps, emitted as string keys to string values.
 */
package pl.lordator.android.lib.paywall.price

import io.reactivex.Observable

interface PriceUpdateExecutor {

    fun execute(): Observable<Map<String, String>>
}
