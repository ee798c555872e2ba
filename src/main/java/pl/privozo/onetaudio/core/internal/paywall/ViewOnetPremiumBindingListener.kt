/*
 * Callbacks for paywall clicks and for the offer sheet opening or closing.
 */
package pl.privozo.onetaudio.core.internal.paywall

interface ViewOnetPremiumBindingListener {

    fun onLoginClicked()

    fun onShowOfferClicked()

    fun onShowPremiumSheet()

    fun onHidePremiumSheet()

    fun onOnetPremiumConfigurationReady() {}
}
