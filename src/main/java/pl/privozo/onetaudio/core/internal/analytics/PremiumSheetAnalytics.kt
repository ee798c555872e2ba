/*
 * Default methods that any implementing class inherits for logging the premium sheet's open,
 * close, login-tap and offer-tap events. Opening builds its parameters field by field, while the
 * other three pass the whole PremiumEventData to premiumEventData; the helpers are private, so
 * implementers can neither override nor call them.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.internal.analytics.data.PremiumEventData
import pl.privozo.onetaudio.core.internal.analytics.data.automatically
import pl.privozo.onetaudio.core.internal.analytics.data.episode
import pl.privozo.onetaudio.core.internal.analytics.data.premiumEventData
import pl.privozo.onetaudio.core.internal.analytics.data.screenName

interface PremiumSheetAnalytics {

    fun sheetOpened(premiumEventData: PremiumEventData) {
        Analytics.log("PREMIUM_SHEET_OPENED") { addSheetOpenedParams(premiumEventData, this) }
    }

    fun sheetClosed(premiumEventData: PremiumEventData) {
        Analytics.log("PREMIUM_SHEET_CLOSED") { addSheetClosedParams(premiumEventData, this) }
    }

    fun loginButtonTapped(premiumEventData: PremiumEventData) {
        Analytics.log("PREMIUM_SHEET_LOGIN_BUTTON_TAPPED") { addLoginButtonTappedParams(premiumEventData, this) }
    }

    fun offerButtonTapped(premiumEventData: PremiumEventData) {
        Analytics.log("PREMIUM_SHEET_OFFER_BUTTON_TAPPED") { addOfferButtonTappedParams(premiumEventData, this) }
    }

    private fun addSheetOpenedParams(data: PremiumEventData, parameters: Parameters) {
        // No episode parameter is written when episodeData is null, so an open event without an
        // episode still carries the screen name and the automatic-show-up flag.
        data.episodeData?.let { parameters.episode(it) }
        parameters.screenName(data.screenName)
        parameters.automatically(data.isAfterAutomaticShowUp)
    }

    private fun addSheetClosedParams(data: PremiumEventData, parameters: Parameters) {
        // Close, login-tap and offer-tap all delegate to premiumEventData, so changing what it
        // writes changes all three events.
        parameters.premiumEventData(data)
    }

    private fun addLoginButtonTappedParams(data: PremiumEventData, parameters: Parameters) {
        parameters.premiumEventData(data)
    }

    private fun addOfferButtonTappedParams(data: PremiumEventData, parameters: Parameters) {
        parameters.premiumEventData(data)
    }
}
