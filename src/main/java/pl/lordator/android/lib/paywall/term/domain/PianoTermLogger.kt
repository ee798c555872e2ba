/*
 * Forwards conversion log calls to the injected client. When no client is injected, the call does
 * nothing and returns null.
 */
package pl.lordator.android.lib.paywall.term.domain

import javax.inject.Inject
import pl.lordator.android.lib.paywall.conversion.api.ConversionLoggerApiClient

class PianoTermLogger @Inject constructor(private val client: ConversionLoggerApiClient?) : TermLogger {
    override fun log(
        trackingId: String,
        termName: String,
        termId: String,
        price: String,
        currency: String
    ) = client?.log(
        trackingId,
        termName,
        termId,
        price,
        currency
    )
}
