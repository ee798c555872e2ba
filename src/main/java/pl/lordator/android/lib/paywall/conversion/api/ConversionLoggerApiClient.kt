/*
 * Logs a publisher conversion by forwarding tracking ID, term, price and currency to the publisher
 * conversion API; the result is null when publisherConversionApi is null, and IOException is
 * declared for failing calls.
 */
package pl.lordator.android.lib.paywall.conversion.api

import pl.lordator.android.lib.paywall.piano.api.PianoApi
import pl.lordator.android.lib.paywall.piano.api.definition.executePostLog
import java.io.IOException
import javax.inject.Inject

class ConversionLoggerApiClient @Inject constructor(
    private val pianoApi: PianoApi,
) {
    @Throws(IOException::class)
    fun log(
        trackingId: String,
        termName: String,
        termId: String,
        price: String,
        currency: String,
    ): Boolean? =
        pianoApi.publisherConversionApi?.executePostLog(
            trackingId = trackingId,
            currency = currency,
            amount = price,
            termId = termId,
            termName = termName,
        )
}
