/*
 * Starts the Jalvibex bug reporter at application start or on a manual request, and keeps that
 * request in private shared preferences. initialize must run first, because it sets the
 * configuration that every other call reads. enable stores a manual flag and then, on the main
 * thread, shows a toast; if forcing is allowed, it also launches the reporter and stores the
 * enabling time. At a later start, initialize launches the reporter if enabledOnStart is set, or
 * if the manual flag is stored and fewer whole days than the limit have passed since that time.
 */
package pl.privozo.onetaudio.core.utils.jalvibex

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.widget.Toast
import com.jalvibex.library.Jalvibex
import com.jalvibex.library.LaunchOptions
import com.evrolio.logger.RingLogger
import java.util.concurrent.TimeUnit
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

object JalvibexSDK {

    private const val BUG_REPORT_TIME_STAMP_KEY = "bug_report_time_stamp"
    private const val BUG_REPORT_PREFERENCES_KEY = "bug_report_preferences"
    private const val BUG_REPORT_MANUAL_ENABLED_KEY = "bug_report_manual_enabled"

    /**
     * Set by initialize; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var configuration: JalvibexConfiguration

    private fun showEnableResult(activity: Activity) {
        var resultMessage: String = activity.resources.getString(R.string.toast_cannot_enable_jalvibex)
        // When forcing is not allowed, Jalvibex is not launched and no timestamp is written, but the
        // manual flag stays stored.
        if (configuration.canBeEnabledByForce) {
            Jalvibex.launch(activity, configuration.token, getJalvibexOptions())
            resultMessage = activity.resources.getString(R.string.toast_enable_jalvibex)
            setEnablingTime(activity, System.currentTimeMillis())
        }
        Toast.makeText(activity, resultMessage, Toast.LENGTH_LONG).show()
        RingLogger.info(resultMessage)
    }

    /**
     * Only shaking triggers a report; crash reporting and log capture are off, and each report
     * requires a summary and an email.
     */
    private fun getJalvibexOptions(): LaunchOptions {
        return LaunchOptions().apply {
            General.setNotificationBarTrigger(false)
            General.setCrashReport(false)
            General.setShakeToTrigger(true)
            General.setCaptureLogs(false)
            General.setReportSummaryRequired(true)
            General.setReportEmailRequired(true)
        }
    }

    /**
     * With no stored timestamp the current time is returned, so the day count in shouldBeEnabled
     * comes out as zero.
     */
    private fun getEnablingTime(contextWrapper: ContextWrapper) =
        getPreferences(contextWrapper).getLong(BUG_REPORT_TIME_STAMP_KEY, System.currentTimeMillis())

    private fun getPreferences(contextWrapper: ContextWrapper) =
        contextWrapper.getSharedPreferences(BUG_REPORT_PREFERENCES_KEY, Context.MODE_PRIVATE)

    private fun isEnabledManually(contextWrapper: ContextWrapper) =
        getPreferences(contextWrapper).getBoolean(BUG_REPORT_MANUAL_ENABLED_KEY, false)

    private fun setEnabledManually(contextWrapper: ContextWrapper) {
        getPreferences(contextWrapper).edit().putBoolean(BUG_REPORT_MANUAL_ENABLED_KEY, true).apply()
    }

    private fun setEnablingTime(contextWrapper: ContextWrapper, timeStamp: Long) {
        getPreferences(contextWrapper).edit().putLong(BUG_REPORT_TIME_STAMP_KEY, timeStamp).apply()
    }

    private fun shouldBeEnabled(application: Application): Boolean {
        val currentTimeStamp = System.currentTimeMillis()
        val enablingTimeMillis = getEnablingTime(application)
        // toDays truncates: 6 days and 23 hours count as 6, so with a limit of 7 the reporter
        // still starts.
        val daysSinceTurnedOnJalvibex = TimeUnit.MILLISECONDS.toDays(currentTimeStamp - enablingTimeMillis)
        val timeToSwitchOffBugTracker = configuration.timeToSwitchOffBugTracker
        val logMessage = "Days since turn on Jalvibex $daysSinceTurnedOnJalvibex, maximum of turn on Jalvibex $timeToSwitchOffBugTracker"
        RingLogger.info(logMessage, OnetAudioRingLogCategory.APP_START)

        // Nothing in this object clears the manual flag, so after a manual enable only the day
        // limit stops the reporter from starting.
        return isEnabledManually(application) && daysSinceTurnedOnJalvibex < timeToSwitchOffBugTracker
    }

    fun enable(activity: Activity) {
        if (configuration.token.isEmpty())
            return

        setEnabledManually(activity)
        // Posting to the main looper runs the launch and the toast on the main thread, even when
        // enable is called from another thread.
        Handler(activity.mainLooper).post {
            showEnableResult(activity)
        }
    }

    fun initialize(configuration: JalvibexConfiguration, application: Application) {
        JalvibexSDK.configuration = configuration
        when {
            configuration.token.isEmpty() -> {
                val message = "Unable to initialize Jalvibex, token is empty"
                RingLogger.error(message, OnetAudioRingLogCategory.APP_START)
            }
            // An empty token is caught by the first branch, so enabledOnStart alone cannot launch
            // the reporter without a token.
            shouldBeEnabled(application) || configuration.enabledOnStart -> {
                val message = "Jalvibex initialized"
                RingLogger.info(message, OnetAudioRingLogCategory.APP_START)
                Jalvibex.launch(application, configuration.token, getJalvibexOptions())
            }
            else -> {
                val message = "Jalvibex should not be initialized"
                RingLogger.info(message)
            }
        }
    }
}
