package pl.privozo.onetaudio

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evrolio.logger.RingLogger
import com.jalvibex.library.Jalvibex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.ui.profile.SettingsFragment

/** A very long press on the Settings logo starts bug reporting with the configured token; then an error log reaches its listeners, Jalvibex and Crashlytics. */
@RunWith(AndroidJUnit4::class)
class BugReportingTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun settingsSwitchStartsBugReportingAndErrorLogsReachTheListeners() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        looper.idle()
        assertFalse(Jalvibex.isLaunched) // JALVIBEX_ENABLED_ON_START is off
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).apply { get().setTheme(R.style.AudioClub_Theme) }.setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SettingsFragment::class.java, bundleOf()).commitNow()
        val now = SystemClock.uptimeMillis()
        activity.findViewById<View>(R.id.logoImageView)!!.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        settle { Jalvibex.isLaunched }
        assertEquals(StandIns.config.get("JALVIBEX_TOKEN"), Jalvibex.token)

        RingLogger.error("Bug reporting check")
        assertTrue(ShadowLog.getLogsForTag("Jalvibex").any { "Bug reporting check" in it.msg })
        // Crashlytics keeps the log lines of the session in its files, written in the background
        val crashlyticsLog = { app.filesDir.walk().filter { it.isFile && "userlog" in it.path }.any { "Bug reporting check" in it.readText(Charsets.ISO_8859_1) } }
        settle(done = crashlyticsLog)
        assertTrue(crashlyticsLog())
    }
}
