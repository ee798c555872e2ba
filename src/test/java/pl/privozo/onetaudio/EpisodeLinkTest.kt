package pl.privozo.onetaudio

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.ui.MainActivity

/**
 * A link opens the app on its item's page: a link Branch does not know is read as a push link
 * (the episode looked up by its libsyn address), a Branch link by the data Branch keeps for it; an
 * offer link with a variant opens that variant's offer page.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
class EpisodeLinkTest {
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> children.flatMap { it.texts() }.toList()
        else -> emptyList()
    }

    private fun assertPage(activity: MainActivity, destination: Int, title: String) {
        val host = activity.navHost
        settle { host.navController.currentDestination?.id == destination && title in activity.window.decorView.texts() }
        assertEquals(destination, host.navController.currentDestination?.id)
        assertTrue(title in activity.window.decorView.texts())
    }

    @Test
    fun linksOpenTheirPages() {
        assertPage(openLink("https://libsyn.example/stars-and-atoms/what-is-an-atom"), R.id.navigation_episode, "What is an atom")
        // Then a link made on Branch's dashboard for a podcast
        val link = StandIns.branch.addLink(JsonObject().apply { addProperty("\$canonical_identifier", "podcast/12") })
        assertPage(openLink(link, firstLaunch = false), R.id.navigation_podcast, "Old Kingdoms")
        // and one for the spring sale's offer page
        val activity = openLink(StandIns.branch.addLink(JsonObject().apply { addProperty("\$canonical_identifier", "offer/spring_sale") }), firstLaunch = false)
        val webView = offerPage(activity)
        assertEquals(StandIns.piano.baseUrl() + "templates/spring_sale", shadowOf(webView).lastLoadedUrl!!.substringBefore('?'))
    }
}
