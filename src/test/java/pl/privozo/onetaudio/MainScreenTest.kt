package pl.privozo.onetaudio

import android.os.Looper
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
import pl.privozo.onetaudio.core.data.remote.dto.SectionDTO
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.discover.DiscoverFragment
import pl.privozo.onetaudio.core.ui.discover.SectionsAdapter
import java.io.File
import java.time.Duration

/** The main screen opens on Discover with the server's home sections in order, and the bottom bar opens Search (J3). */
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

    @Test
    fun discoverShowsTheHomeSectionsInOrderAndTheBottomBarOpensSearch() {
        looper.idle()
        val expected = JSONObject(File("stubs/server/content-api-data.json").readText()).getJSONArray("sections")
            .let { s -> (0 until s.length()).map { s.getJSONObject(it) } }
            .sortedBy { it.getInt("sort_order") }.map { it.getString("name") }
        // The player's Compose view asks for a frame after every frame: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val discover = host.childFragmentManager.fragments.first() as DiscoverFragment
        val list = discover.requireView().findViewById<RecyclerView>(R.id.sectionsRecyclerView)!!
        settle { (list.adapter?.itemCount ?: 0) >= expected.size }
        val shown = (list.adapter as SectionsAdapter).currentList.map(SectionDTO::name)
        assertEquals(expected, shown.filter(expected::contains)) // the app adds its own local sections (new observed, finish listening)

        val menu = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)!!
        settle { menu.childCount == 4 }
        menu.getChildAt(1).performClick()
        settle { host.navController.currentDestination?.id == R.id.navigation_search }
        assertEquals(R.id.navigation_search, host.navController.currentDestination?.id)
    }
}
