package pl.privozo.onetaudio

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.ui.MainActivity
import java.io.File
import java.time.Duration

/** Profile shows the server's content (about, in its settings page) and opens the terms page (J32). */
@RunWith(AndroidJUnit4::class)
class ProfileTest {
    @Test
    fun profileShowsTheContentAndOpensTheTermsPage() {
        shadowOf(Looper.getMainLooper()).idle()
        val about = JSONObject(File("stubs/server/content-api-data.json").readText()).getJSONObject("content").getString("about")
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val menu = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)!!
        TestAccount.settle { menu.childCount == 4 }
        menu.getChildAt(3).performClick()
        TestAccount.settle { nav.currentDestination?.id == R.id.navigation_more }

        // Settings opens only once api/content has come, with its about text.
        var text: CharSequence? = null
        TestAccount.settle {
            activity.findViewById<TextView>(R.id.settingsButton)?.performClick()
            text = activity.findViewById<TextView>(R.id.contentTextView)?.text
            text != null
        }
        assertEquals(R.id.navigation_settings, nav.currentDestination?.id)
        assertEquals(about, text.toString())

        activity.onBackPressedDispatcher.onBackPressed()
        TestAccount.settle { nav.currentDestination?.id == R.id.navigation_more }
        activity.findViewById<TextView>(R.id.termsOfUseButton).performClick()
        TestAccount.settle { activity.findViewById<WebView>(R.id.webView) != null }
        val web = activity.findViewById<WebView>(R.id.webView)
        assertEquals(StandIns.config.get("OKONTO_TERMS_URL"), shadowOf(web).lastLoadedUrl)
        assertEquals(activity.getString(R.string.club_terms_of_use), activity.findViewById<TextView>(R.id.titleTextView).text.toString())
    }
}
