/*
 * Logs when the last-step banner and sheet are shown, opened, closed or used to log in or
 * register, each event carrying the afterDays count; HP_READY is logged separately with no
 * parameters.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.internal.analytics.data.afterDays

interface LastStepAnalytics {
    fun bannerShown(afterDays: Long) = Analytics.log("LAST_STEP_BANNER_SHOWN") {
        afterDays(afterDays)
    }

    fun loginTapped(afterDays: Long) = Analytics.log("LAST_STEP_SHEET_LOGIN_BUTTON_TAPPED") {
        afterDays(afterDays)
    }

    fun registerTapped(afterDays: Long) = Analytics.log("LAST_STEP_SHEET_REGISTER_BUTTON_TAPPED") {
        afterDays(afterDays)
    }

    fun sheetClosed(afterDays: Long) = Analytics.log("LAST_STEP_SHEET_CLOSED") {
        afterDays(afterDays)
    }

    fun sheetOpened(afterDays: Long) = Analytics.log("LAST_STEP_SHEET_OPENED") {
        afterDays(afterDays)
    }

    fun logHpReady() = Analytics.log("HP_READY")
}
