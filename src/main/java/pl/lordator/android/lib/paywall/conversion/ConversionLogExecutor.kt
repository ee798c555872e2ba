/*
 * Sends a conversion log to the Piano publisher conversion API through the shared PianoApiInvoker,
 * passing on the tracking id, term, price and currency given by the caller; log returns the
 * request's result directly.
 */
package pl.lordator.android.lib.paywall.conversion

import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker
import pl.lordator.android.lib.paywall.piano.api.request.executePostLog

internal class ConversionLogExecutor(
    private val pianoApiInvoker: PianoApiInvoker
) {

    fun log(
        trackingId: String,
        termName: String,
        termId: String,
        price: String,
        currency: String
    ) = pianoApiInvoker.publisherConversionApi.executePostLog(trackingId, termId, termName, price, currency)
}
