// Stand-in for the Jalvibex bug-reporting SDK (com.jalvibex.library.LaunchOptions), which no public
// repository serves; written from the app's callers only.
package com.jalvibex.library

/** Options handed to Jalvibex.launch; the app sets only the general group. */
class LaunchOptions {

    @JvmField
    val General = GeneralOptions()

    /** The general switches: how a report is started and what it must carry. */
    class GeneralOptions {
        var notificationBarTrigger = true
            private set
        var crashReport = true
            private set
        var shakeToTrigger = true
            private set
        var captureLogs = true
            private set
        var reportSummaryRequired = false
            private set
        var reportEmailRequired = false
            private set

        fun setNotificationBarTrigger(enabled: Boolean) { notificationBarTrigger = enabled }
        fun setCrashReport(enabled: Boolean) { crashReport = enabled }
        fun setShakeToTrigger(enabled: Boolean) { shakeToTrigger = enabled }
        fun setCaptureLogs(enabled: Boolean) { captureLogs = enabled }
        fun setReportSummaryRequired(required: Boolean) { reportSummaryRequired = required }
        fun setReportEmailRequired(required: Boolean) { reportEmailRequired = required }

        override fun toString(): String =
            "GeneralOptions(notificationBarTrigger=$notificationBarTrigger, crashReport=$crashReport, " +
                "shakeToTrigger=$shakeToTrigger, captureLogs=$captureLogs, " +
                "reportSummaryRequired=$reportSummaryRequired, reportEmailRequired=$reportEmailRequired)"
    }
}
