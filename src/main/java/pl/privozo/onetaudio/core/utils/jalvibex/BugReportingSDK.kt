/*
 * Starts the Jalvibex bug reporter either at application start or on demand from an activity, and
 * keeps the on-demand state in private shared preferences. enable() stores a manual flag and, when
 * forcing is allowed, launches the SDK, records the launch time and shows a toast on the main
 * thread. On a later start, initialize() checks that flag and time through shouldBeEnabled(), or
 * the enabledOnStart setting, before launching with its own options. Both paths return at once on
 * a null or empty token, and both register JalvibexCustomLogger so toolkit logs reach Jalvibex.
 */
package pl.privozo.onetaudio.core.utils.jalvibex

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Handler
import android.widget.Toast
import com.jalvibex.library.Jalvibex
import com.jalvibex.library.LaunchOptions
import java.util.concurrent.TimeUnit
import pl.lordator.android.lib.toolkit.basic.L
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R

object BugReportingSDK {

    private const val BUG_REPORT_PREFERENCES = "bug_report_preferences"
    private const val KEY_BUG_REPORT_MANUAL_ENABLED = "bug_report_manual_enabled"
    private const val KEY_BUG_REPORT_TIME_STAMP = "bug_report_time_stamp"

    fun enable(activity: Activity) {
        if (Config.bugReportingData.token.isNullOrEmpty()) {
            return
        }

        // The flag is stored even when forcing is not allowed, and in that case no timestamp is
        // written, so getEnablingTime() later falls back to the current time and shouldBeEnabled()
        // counts zero days.
        setEnabledManually(activity)
        // Posted to the activity's main looper, so the Toast and Jalvibex.launch run on the main
        // thread.
        Handler(activity.mainLooper).post {
            var message = activity.resources.getString(R.string.toast_cannot_enable_jalvibex)

            if (Config.bugReportingData.canBeEnabledByForce) {
                Jalvibex.launch(activity, Config.bugReportingData.token)
                L.registerLogger(JalvibexCustomLogger())
                message = activity.resources.getString(R.string.toast_enable_jalvibex)
                setEnablingTime(activity, System.currentTimeMillis())
            }

            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            L.i(message)
        }
    }

    fun initialize(application: Application) {
        if (Config.bugReportingData.token.isNullOrEmpty()) {
            return
        }

        // Launch goes ahead if either a recent manual enable or enabledOnStart allows it.
        if (!shouldBeEnabled(application) && !Config.bugReportingData.enabledOnStart) {
            return
        }

        L.i("Jalvibex initialize")
        // Only this path passes launch options; enable() launches with Jalvibex defaults.
        Jalvibex.launch(application, Config.bugReportingData.token, setJalvibexOptions())

        // log to Jalvibex from toolkit logger
        L.registerLogger(JalvibexCustomLogger())
    }

    private fun setEnablingTime(wrapper: ContextWrapper, time: Long) =
        getPreferences(wrapper).edit().putLong(KEY_BUG_REPORT_TIME_STAMP, time).apply()

    /**
     * With no stored timestamp the default is now, which makes the computed age 0 days.
     */
    private fun getEnablingTime(wrapper: ContextWrapper): Long =
        getPreferences(wrapper).getLong(KEY_BUG_REPORT_TIME_STAMP, System.currentTimeMillis())

    private fun getPreferences(wrapper: ContextWrapper): SharedPreferences =
        wrapper.getSharedPreferences(BUG_REPORT_PREFERENCES, Context.MODE_PRIVATE)

    private fun isEnabledManually(wrapper: ContextWrapper): Boolean =
        getPreferences(wrapper).getBoolean(KEY_BUG_REPORT_MANUAL_ENABLED, false)

    private fun setJalvibexOptions(): LaunchOptions {
        val options = LaunchOptions()

        options.General.setNotificationBarTrigger(false)
        options.General.setCrashReport(false)
        options.General.setShakeToTrigger(true)

        return options
    }

    private fun setEnabledManually(wrapper: ContextWrapper) =
        getPreferences(wrapper).edit().putBoolean(KEY_BUG_REPORT_MANUAL_ENABLED, true).apply()

    /**
     * toDays truncates, so with the default limit of 3 an enable 2.9 days ago gives days = 2 and
     * returns true if the manual flag is set, while 3.1 days gives 3 and returns false.
     */
    private fun shouldBeEnabled(application: Application): Boolean {
        val current = System.currentTimeMillis()
        val enablingTime = getEnablingTime(application)

        val diff = current - enablingTime
        val days = TimeUnit.MILLISECONDS.toDays(diff)

        L.i("days since turn on tracker $days, maximum of turn on tracker ${Config.bugReportingData.timeToSwitchOffBugTracker}")
        return isEnabledManually(application) && days < Config.bugReportingData.timeToSwitchOffBugTracker
    }
}
