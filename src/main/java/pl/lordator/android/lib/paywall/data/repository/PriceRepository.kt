/*
 * Declares a price update stream that emits maps from string keys to string values.
 */
package pl.lordator.android.lib.paywall.data.repository

import io.reactivex.Observable

interface PriceRepository {
    fun updatePrice(): Observable<Map<String, String>>
}
