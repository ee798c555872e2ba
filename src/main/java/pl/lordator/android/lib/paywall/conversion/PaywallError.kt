/*
 * Throwable whose message is errorMessage, carrying a response string and extra keys.
 */
package pl.lordator.android.lib.paywall.conversion

open class PaywallError(
internal val errorMessage: String = "",
val response: String = "",
val keysMap: Map<String, String> = mapOf()
) : Throwable(errorMessage)
