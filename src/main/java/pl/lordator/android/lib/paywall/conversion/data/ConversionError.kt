/*
 * Conversion failure type that passes its message, response and key map unchanged to PaywallError.
 */
package pl.lordator.android.lib.paywall.conversion.data

class ConversionError(
    errorMessage: String = "",
    response: String = "",
    keysMap: Map<String, String> = mapOf()
) :  PaywallError(errorMessage, response, keysMap)
