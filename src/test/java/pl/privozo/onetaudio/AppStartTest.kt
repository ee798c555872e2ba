package pl.privozo.onetaudio

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evrolio.gdpr.ConsentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import pl.privozo.onetaudio.core.Config

/** The launcher asks for consent, then routes a first launch to Welcome and a later one to the main screen. */
@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @Test
    fun firstLaunchAsksForConsentThenShowsWelcomeAndLaterTheMainScreen() {
        appStarted()
        assertEquals(StandIns.content.baseUrl() + "/", Config.audioConfiguration.apiUrl)
        val consent = launchApp()
        assertEquals(ConsentActivity::class.java.name, consent?.component?.className)
        acceptConsent(consent)
        assertEquals("pl.privozo.onetaudio.core.ui.auth.WelcomeActivity", launchApp()?.component?.className)
        assertEquals("pl.privozo.onetaudio.core.ui.MainActivity", launchApp()?.component?.className)
    }
}
