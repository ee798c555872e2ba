/*
 * Sends a conversion log synchronously and returns whether it succeeded, reporting each failure as
 * a ConversionError through sendToFirebase.
 */
package pl.lordator.android.lib.paywall.piano.api.definition

import pl.lordator.android.lib.paywall.conversion.data.ConversionError
import pl.lordator.android.lib.paywall.conversion.data.sendToFirebase
import pl.lordator.android.lib.paywall.piano.api.common.getRequestMap

fun PublisherConversionApi.executePostLog(
    trackingId: String,
    termId: String,
    termName: String,
    amount: String,
    currency: String
): Boolean {
    // execute() blocks the calling thread, and custom_params stays at its null default.
    val response = log(
        trackingId,
        termId,
        termName,
        amount,
        currency
    ).execute()
    val body = response.body()
    return when {
        !response.isSuccessful -> {
            "Response is not successful"
                .let { ConversionError(it, "", response.getRequestMap()) }
                .sendToFirebase()
            false
        }
        // Success needs body code 0; a null body or any other code reports the body text, empty
        // when null, and returns false.
        body?.code == 0 -> true
        else -> body?.toString().orEmpty()
            .let { ConversionError(it, "", response.getRequestMap()) }
            .sendToFirebase()
            .let { false }
    }
}
