/*
 * Enumerates two paywall functionality values: premium content and no ads.
 */
package pl.privozo.onetaudio.core.internal.paywall

enum class PaywallFunctionality {
    PREMIUM_CONTENT,
    NO_ADS,
}
