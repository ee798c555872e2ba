/*
 * Fetches the default term page synchronously and returns null when the body or its terms are
 * missing.
 */
package pl.lordator.android.lib.paywall.piano.api.definition

import pl.lordator.android.lib.paywall.piano.model.Term

fun PublisherTermApi.executeGetList(): List<Term>? {
    val response = list().execute()

    return response.body()?.terms
}
