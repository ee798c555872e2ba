/*
 * Logs error notification and error view events with no parameters of their own.
 */
package pl.privozo.onetaudio.core.internal.analytics

interface ErrorAnalytics {
    fun errorNotificationShown() = Analytics.log("ERROR_NOTIFICATION_SHOWN")

    fun errorViewShown() = Analytics.log("ERROR_VIEW_SHOWN")
}
