/*
 * Logs events from Piano templates: shown, closed, login and register clicks, and purchase tapped,
 * successful, cancelled and unsuccessful. Every event carries the template id and a display mode,
 * purchase events add the product id, and episode data is attached only when the PianoEventData
 * holds one.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.internal.analytics.data.PianoEventData
import pl.privozo.onetaudio.core.internal.analytics.data.episode
import pl.privozo.onetaudio.core.internal.analytics.data.templateId
import pl.privozo.onetaudio.core.internal.analytics.data.productId
import pl.privozo.onetaudio.core.internal.analytics.data.displayMode

internal interface PianoAnalytics {
    fun templateShown(data: PianoEventData) {
        Analytics.log("PIANO_TEMPLATE_SHOWN") {
            templateId(data.templateId)
            // displayMode is called without arguments, so nothing from PianoEventData feeds it.
            displayMode()
            // episodeData is nullable; when it is null the episode parameters are left out rather
            // than logged empty.
            data.episodeData?.let { episode(it) }
        }
    }

    fun templateClosed(data: PianoEventData) {
        Analytics.log("PIANO_TEMPLATE_CLOSED") {
            templateId(data.templateId)
            displayMode()
            data.episodeData?.let { episode(it) }
        }
    }

    fun loginClick(data: PianoEventData) {
        Analytics.log("PIANO_LOGIN_CLICK") {
            templateId(data.templateId)
            displayMode()
            data.episodeData?.let { episode(it) }
        }
    }

    fun registerClick(data: PianoEventData) {
        Analytics.log("PIANO_REGISTER_CLICK") {
            templateId(data.templateId)
            displayMode()
            data.episodeData?.let { episode(it) }
        }
    }

    /**
     * From here on the events also log data.productId, since they concern a chosen product; the
     * four non-purchase events above omit it.
     */
    fun purchaseTapped(data: PianoEventData) {
        Analytics.log("PIANO_PURCHASE_BUTTON_TAPPED") {
            templateId(data.templateId)
            productId(data.productId)
            displayMode()
            data.episodeData?.let { episode(it) }
        }
    }

    fun purchaseSuccess(data: PianoEventData) {
        Analytics.log("PIANO_PURCHASE_SUCCESSFUL") {
            templateId(data.templateId)
            productId(data.productId)
            displayMode()
            data.episodeData?.let { episode(it) }
        }
    }

    private fun purchaseCancelled(data: PianoEventData) {
        Analytics.log("PIANO_PURCHASE_CANCELLED") {
            templateId(data.templateId)
            productId(data.productId)
            displayMode()
            data.episodeData?.let { episode(it) }
        }
    }

    fun purchaseUnsuccessful(data: PianoEventData) {
        Analytics.log("PIANO_PURCHASE_UNSUCCESSFUL") {
            templateId(data.templateId)
            productId(data.productId)
            displayMode()
            data.episodeData?.let { episode(it) }
        }
    }
}
