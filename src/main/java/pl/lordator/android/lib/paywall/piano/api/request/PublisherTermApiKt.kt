/*
 * Fetches the default page of terms synchronously and returns them, or null when the body or its
 * terms are null.
 */
@file:JvmName("PublisherTermApiKt")

package pl.lordator.android.lib.paywall.piano.api.request

import pl.lordator.android.lib.paywall.piano.model.Term

internal fun PublisherTermApi.executeGetList(): List<Term>? {
    val response = list().execute().body()
    return response?.terms
}
