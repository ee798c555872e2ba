/*
 * Implements PriceRepository by returning the Observable of string-to-string maps from
 * PriceUpdateExecutor.execute() without transforming it.
 */
package pl.lordator.android.lib.paywall.data.repository

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.price.PriceUpdateExecutor

class PriceDataRepository(private val priceUpdateExecutor: PriceUpdateExecutor) : PriceRepository {
    override fun updatePrice(): Observable<Map<String, String>> = priceUpdateExecutor.execute()
}
