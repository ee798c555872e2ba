/*
 * Fetches publisher terms through the Piano API and keeps only those with a usable product id.
 */
package pl.lordator.android.lib.paywall.term.api

import javax.inject.Inject
import pl.lordator.android.lib.paywall.piano.api.PianoApi
import pl.lordator.android.lib.paywall.piano.api.definition.executeGetList
import pl.lordator.android.lib.paywall.piano.model.Term

class TermsApiClient @Inject constructor(
    private val pianoApi: PianoApi
) {

    fun getAndroidTermsNames(): List<Term> {
        // A null API or a null list gives an empty list. Ids that are null, blank or the literal
        // text "null" are dropped.
        val androidTerms =
            pianoApi.publisherTermApi?.executeGetList()
                ?.filterNot { it.productId.isNullOrBlank() }
                ?.filter { it.productId != "null" }
                .orEmpty()

        return androidTerms
    }
}
