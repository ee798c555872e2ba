/*
 * Base Throwable for paywall errors; errorMessage also becomes the Throwable message, and every
 * field defaults to empty.
 */
package pl.lordator.android.lib.paywall.conversion.data

open class PaywallError(
    internal val errorMessage : String = "",
    val response : String = "",
    val keysMap : Map<String, String> = mapOf()
) :  Throwable(errorMessage)
