package pl.privozo.onetaudio

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.RadioSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.SectionDTO
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.discover.DiscoverFragment
import pl.privozo.onetaudio.core.ui.discover.SectionsAdapter
import java.io.File
import java.time.Duration

/** The main screen opens on Discover with the server's home sections in order and the radio section, the bottom bar switches tabs, a section item opens its screen (J4, J5, J22). */
@RunWith(AndroidJUnit4::class)
class MainScreenTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Lets the HTTP calls on background threads finish, idling by time. */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun start(): Pair<MainActivity, NavHostFragment> {
        looper.idle()
        // The player's Compose view asks for a frame after every frame: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    /** The section at [position] of Discover's list, scrolled into view and laid out. */
    private fun section(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        settle { list.findViewHolderForAdapterPosition(position)?.itemView?.innerList()?.childCount ?: 0 > 0 }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.innerList(): RecyclerView? =
        this as? RecyclerView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.innerList() }

    @Test
    fun discoverShowsTheSectionsAndTheRadioAnItemOpensItsScreenAndTheBottomBarSwitchesTabs() {
        val expected = JSONObject(File("stubs/server/content-api-data.json").readText()).getJSONArray("sections")
            .let { s -> (0 until s.length()).map { s.getJSONObject(it) } }
            .sortedBy { it.getInt("sort_order") }.map { it.getString("name") }
        val (activity, host) = start()
        val discover = host.childFragmentManager.fragments.first() as DiscoverFragment
        val list = discover.requireView().findViewById<RecyclerView>(R.id.sectionsRecyclerView)!!
        settle { (list.adapter?.itemCount ?: 0) >= expected.size }
        val sections = (list.adapter as SectionsAdapter).currentList
        assertEquals(expected, sections.map(SectionDTO::name).filter(expected::contains)) // the app adds its own local sections (new observed, finish listening)

        // The radio section stands at RADIO_POSITION and shows what the radio server says is on the air.
        assertTrue(sections[Config.audioConfiguration.radioPosition] is RadioSectionDTO)
        val radio = section(list, Config.audioConfiguration.radioPosition)
        settle { radio.findViewById<TextView>(R.id.radio_audition_name).text.isNotEmpty() }
        assertEquals("Morning Show", radio.findViewById<TextView>(R.id.radio_audition_name).text.toString())

        // A section item opens its screen: a recommended podcast opens the podcast page.
        section(list, sections.indexOfFirst { it.name == "Recommended podcasts" }).innerList()!!.getChildAt(0).performClick()
        settle { host.navController.currentDestination?.id == R.id.navigation_podcast }
        assertEquals(R.id.navigation_podcast, host.navController.currentDestination?.id)

        val menu = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)!!
        settle { menu.childCount == 4 }
        for ((i, tab) in listOf(R.id.navigation_search, R.id.navigation_library, R.id.navigation_more, R.id.navigation_discover).withIndex()) {
            menu.getChildAt((i + 1) % 4).performClick()
            settle { host.navController.currentDestination?.id == tab }
            assertEquals(tab, host.navController.currentDestination?.id)
        }
    }
}
