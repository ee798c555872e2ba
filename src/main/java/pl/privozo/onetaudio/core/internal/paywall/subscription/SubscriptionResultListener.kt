/*
 * Callbacks through which a purchase reports its success or failure.
 */
package pl.privozo.onetaudio.core.internal.paywall.subscription

interface SubscriptionResultListener {

    fun onPurchaseSuccessful()

    fun onPurchaseError()
}
