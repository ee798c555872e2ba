/*
 * Holds one HTTP header as a key and value; the key defaults to Authorization and the value to
 * empty.
 */
package pl.lordator.android.lib.paywall.piano

class AuthConfig(
    val headerValue: String = "",
    val headerKey: String = "Authorization"
)
