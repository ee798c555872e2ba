package pl.lordator.android.lib.paywall.piano.api.definition

import pl.lordator.android.lib.paywall.piano.model.Conversion
import retrofit2.Response

/**
 * Wraps the purchase JSON and its signature into one JSON object, sent as the single fields form
 * value.
 */
fun ConversionExternalApi.executePostCreate(
    termId: String,
    originalJson: String,
    userRef: String,
    signature: String?
): Response<Conversion> {
    // Quotes in the purchase JSON are escaped so it can be embedded as a string value
    val fields = "{\"INAPP_PURCHASE_DATA\":\"" +
        originalJson.replace("\"", "\\\"") +
        "\", \"INAPP_DATA_SIGNATURE\":\"" +
        signature +
        "\"}"

    // execute() blocks the calling thread until the response arrives.
    return create(termId, fields, userRef).execute()
}
