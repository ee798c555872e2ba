package pl.privozo.onetaudio

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.widget.Button
import com.evrolio.gdpr.ConsentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.ui.splash.SplashActivity

/** The launcher asks for consent, then routes a first launch to Welcome and a later one to the main screen (J1, J2). */
@RunWith(AndroidJUnit4::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private var started: android.content.Intent? = null

    private fun launch(): String? {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        started = shadowOf(app).nextStartedActivity
        return started?.component?.className
    }

    @Test
    fun firstLaunchAsksForConsentThenShowsWelcomeAndLaterTheMainScreen() {
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(StandIns.content.baseUrl() + "/", Config.audioConfiguration.apiUrl)
        assertEquals(ConsentActivity::class.java.name, launch())
        Robolectric.buildActivity(ConsentActivity::class.java, started).setup().get()
            .findViewById<Button>(ConsentActivity.ID_ACCEPT).performClick()
        assertEquals("pl.privozo.onetaudio.core.ui.auth.WelcomeActivity", launch())
        assertEquals("pl.privozo.onetaudio.core.ui.MainActivity", launch())
    }
}
