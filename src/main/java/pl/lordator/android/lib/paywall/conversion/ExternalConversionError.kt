/*
 * Second paywall error subtype, built exactly like ConversionError on PaywallError.
 */
package pl.lordator.android.lib.paywall.conversion

class ExternalConversionError(errorMessage: String = "", response: String = "", keysMap: Map<String, String> = mapOf()) :
PaywallError(errorMessage, response, keysMap)
