package pl.privozo.onetaudio

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.evrolio.gdpr.ConsentActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.splash.SplashActivity
import java.time.Duration

// The app's screens as the tests open them: the launcher, the consent form, the main screen.

/** Waits, as the user does, until the app has started: its own first settings fetch has finished. */
fun appStarted() = settle { Config.isApplicationConfigurationInitialized }

/** Opens [intent] (the launcher's by default) in SplashActivity and gives the screen it starts next. */
fun launchApp(intent: Intent? = null): Intent? {
    val app = ApplicationProvider.getApplicationContext<Application>()
    Robolectric.buildActivity(SplashActivity::class.java, intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    var started: Intent? = null
    settle { shadowOf(app).nextStartedActivity?.also { started = it } != null }
    return started
}

/** Accepts the consent form that [intent] opens. */
fun acceptConsent(intent: Intent?) {
    Robolectric.buildActivity(ConsentActivity::class.java, intent).setup().get().findViewById<View>(ConsentActivity.ID_ACCEPT).performClick()
}

/** Starts MainActivity (with [intent]) once the app has started. */
fun startMain(intent: Intent? = null): MainActivity {
    appStarted()
    // The player's Compose view asks for a frame after every frame: frames run only as the clock moves on.
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

val MainActivity.navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
