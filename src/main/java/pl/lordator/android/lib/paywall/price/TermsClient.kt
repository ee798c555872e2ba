/*
 * Fetches publisher terms through the Piano API invoker and keeps only those with a real product
 * id, rejecting null, blank and the literal text "null"; a null list gives an empty list.
 */
package pl.lordator.android.lib.paywall.price

import java.io.IOException

import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker
import pl.lordator.android.lib.paywall.piano.api.request.executeGetList
import pl.lordator.android.lib.paywall.piano.model.Term

internal class TermsClient(
    private val pianoApiInvoker: PianoApiInvoker
) {

    @Throws(IOException::class)
    fun getAndroidTermsNames(): List<Term> = pianoApiInvoker
        .publisherTermApi
        .executeGetList()
        ?.filter { it.productId != null && !it.productId.isBlank() && it.productId != "null" }
        ?: emptyList()
}
