/*
 * Holds the scheme and host names used by paywall deep links.
 */
package pl.privozo.onetaudio.core.internal.paywall

object PaywallDeepLink {
    const val SCHEME = "piano-ras"
    const val HOST_BUY = "buy"
    const val HOST_LOGIN = "login"
    const val HOST_REGISTER = "register"
    const val HOST_CLOSE = "close"
}
