package pl.privozo.onetaudio

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.splash.SplashActivity

/**
 * An episode link opens the app on the episode's page (J28). With BRANCH_IO_ENABLED off the launcher
 * reads the link as a push link and looks the episode up by its libsyn address.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
class EpisodeLinkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> children.flatMap { it.texts() }.toList()
        else -> emptyList()
    }

    @Test
    fun anEpisodeLinkOpensTheEpisodePage() {
        looper.idle()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://libsyn.example/stars-and-atoms/what-is-an-atom"))
            .setClass(app, SplashActivity::class.java)
        // The first launch asks for consent and shows Welcome; the next one follows the link.
        acceptConsent(launchApp(Intent(link)))
        launchApp(Intent(link))
        val main = launchApp(Intent(link))
        assertEquals(MainActivity::class.java.name, main?.component?.className)

        val activity = startMain(main)
        val host = activity.navHost
        settle { host.navController.currentDestination?.id == R.id.navigation_episode && "What is an atom" in activity.window.decorView.texts() }
        assertEquals(R.id.navigation_episode, host.navController.currentDestination?.id)
        assertTrue("What is an atom" in activity.window.decorView.texts())
    }
}
