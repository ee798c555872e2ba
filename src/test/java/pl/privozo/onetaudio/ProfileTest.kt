package pl.privozo.onetaudio

import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.core.R
import java.io.File

/** Profile shows the server's content (about, in its settings page) and opens the terms page. */
@RunWith(AndroidJUnit4::class)
class ProfileTest {
    @Test
    fun profileShowsTheContentAndOpensTheTermsPage() {
        val about = JSONObject(File("stubs/server/content-api-data.json").readText()).getJSONObject("content").getString("about")
        val activity = startMain()
        val nav = activity.navHost.navController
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
