package pl.privozo.onetaudio

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.dto.FinishPlaybackSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.RadioSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.SectionDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.ui.discover.DiscoverFragment
import pl.privozo.onetaudio.core.ui.discover.SectionsAdapter
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras
import java.io.File

/** The main screen opens on Discover with the server's home sections in order, continue listening and the radio section, the bottom bar switches tabs, a section item opens its screen, "See all" pages the newest episodes. */
@RunWith(AndroidJUnit4::class)
class MainScreenTest {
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
        appStarted() // "The Hittites" (45 min) was played 25 min in
        runBlocking { GlobalContext.get().get<PlayStateRepository>().saveEpisodeState(AudioclubEpisodeState(1011, 1500, false, System.currentTimeMillis(), true)) }
        val activity = startMain()
        val host = activity.navHost
        val list = { host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.sectionsRecyclerView)!! }
        settle { (host.childFragmentManager.primaryNavigationFragment as? DiscoverFragment)?.view != null }
        settle { (list().adapter as SectionsAdapter).currentList.let { it.size > expected.size && it.any { s -> s is FinishPlaybackSectionDTO } } }
        val sections = (list().adapter as SectionsAdapter).currentList
        assertEquals(expected, sections.map(SectionDTO::name).filter(expected::contains)) // the app adds its own local sections (new observed, finish listening)

        // Continue listening shows the time the episode has left.
        val finished = section(list(), sections.indexOfFirst { it is FinishPlaybackSectionDTO }).innerList()!!.getChildAt(0)
        assertEquals("20 min left", finished.findViewById<TextView>(R.id.playLabel).text.toString())

        // The radio section stands at RADIO_POSITION and shows what the radio server says is on the air.
        assertTrue(sections[Config.audioConfiguration.radioPosition] is RadioSectionDTO)
        val radio = section(list(), Config.audioConfiguration.radioPosition)
        settle { radio.findViewById<TextView>(R.id.radio_audition_name).text.isNotEmpty() }
        assertEquals("Morning Show", radio.findViewById<TextView>(R.id.radio_audition_name).text.toString())

        // "See all" of the newest episodes lists every episode once, page after page, newest first.
        section(list(), sections.indexOfFirst { it.name == "Newest episodes" }).findViewById<View>(R.id.episodesMoreButton).performClick()
        settle { host.navController.currentDestination?.id == R.id.navigation_episodes }
        val newest = listOf(1031L, 1005, 1004, 1012, 1003, 1021, 1002, 1011, 1001, 1035, 1034, 1033, 1032)
        val episodes = { host.childFragmentManager.primaryNavigationFragment?.view?.findViewById<RecyclerView>(R.id.episodesRecyclerView) }
        val ids = { (episodes()?.adapter as? PagingDataAdapter<*, *>)?.snapshot()?.items.orEmpty().map { (it as EpisodeWithExtras).episodeDTO.id } }
        settle { episodes()?.run { adapter?.let { scrollToPosition(it.itemCount - 1) } }; ids().size >= newest.size }
        assertEquals(newest, ids())
        host.navController.popBackStack()
        settle { (host.childFragmentManager.primaryNavigationFragment as? DiscoverFragment)?.view != null && (list().adapter?.itemCount ?: 0) == sections.size }

        // A section item opens its screen: a recommended podcast opens the podcast page.
        section(list(), sections.indexOfFirst { it.name == "Recommended podcasts" }).innerList()!!.getChildAt(0).performClick()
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
