/*
 * Implements LogRepository by passing all five string arguments, unchanged and in order, to
 * ConversionLogExecutor and returning its Boolean. Any IOException from the executor propagates to
 * the caller.
 */
package pl.lordator.android.lib.paywall.data.repository

import pl.lordator.android.lib.paywall.conversion.ConversionLogExecutor
import java.io.IOException

internal class LogDataRepository(private val conversionLogExecutor: ConversionLogExecutor) : LogRepository {
    @Throws(IOException::class)
    override fun log(trackingId: String, termName: String, termId: String, price: String, currency: String): Boolean =
        conversionLogExecutor.log(trackingId, termName, termId, price, currency)
}
