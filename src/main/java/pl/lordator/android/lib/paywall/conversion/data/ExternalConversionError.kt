/*
 * Error type for external conversion failures that passes its message, response and keys to
 * PaywallError.
 */
package pl.lordator.android.lib.paywall.conversion.data

class ExternalConversionError(
    errorMessage: String = "",
    response: String = "",
    keysMap: Map<String, String> = mapOf()
) :  PaywallError(errorMessage, response, keysMap)
