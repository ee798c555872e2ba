/*
 * Runs the conversion log call synchronously and turns the outcome into a Boolean. Each failure is
 * passed to sendToFirebase as a ConversionError whose keys come from getRequestMap.
 */
@file:JvmName("PublisherConversionApiKt")

package pl.lordator.android.lib.paywall.piano.api.request

import pl.lordator.android.lib.paywall.conversion.ConversionError
import pl.lordator.android.lib.paywall.conversion.sendToFirebase
import pl.lordator.android.lib.paywall.piano.api.common.getRequestMap

internal fun PublisherConversionApi.executePostLog(
    trackingId: String,
    termId: String,
    termName: String,
    amount: String,
    currency: String
): Boolean {
    // customParams is not passed here, so it stays null and is not sent.
    val execute = log(trackingId, termId, termName, amount, currency).execute()
    val body = execute.body()
    // A non-2xx HTTP status fails here, before the body is checked.
    if (execute.isSuccessful.not()) {
        ConversionError(
                errorMessage = "Response is not successful",
                keysMap = execute.getRequestMap()
            ).sendToFirebase()
        return false
    }
    // Success needs both a 2xx status and a body code of 0. A null body or any other code is
    // reported with the body text, which is empty when the body is null.
    return if (body?.code == 0) {
        true
    } else {
        ConversionError(
                errorMessage = body?.toString().orEmpty(),
                keysMap = execute.getRequestMap()
            ).sendToFirebase()
        false
    }
}
