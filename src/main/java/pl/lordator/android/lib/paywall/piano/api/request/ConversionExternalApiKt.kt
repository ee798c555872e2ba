/*
 * Builds the fields payload for a conversion create call and runs the call synchronously on the
 * calling thread.
 */
@file:JvmName("ConversionExternalApiKt")

package pl.lordator.android.lib.paywall.piano.api.request

import pl.lordator.android.lib.paywall.piano.model.Conversion
import retrofit2.Response

internal fun ConversionExternalApi.executePostCreate(
    termId: String,
    originalJson: String,
    userRef: String,
    signature: String?,
): Response<Conversion> {
    // Only double quotes are escaped, so {"a":1} is embedded as {\"a\":1}, and a null signature
    // appears as the text null.
    val fields =
        """{"INAPP_PURCHASE_DATA":"${originalJson.replace("\"", "\\\"")}", "INAPP_DATA_SIGNATURE":"${signature}"}"""
    return create(
        termId = termId,
        fields = fields,
        userRef = userRef
    ).execute()
}
