package pl.privozo.onetaudio

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.local.DownloadedEpisodeDao
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.ui.library.LibraryFragment

/** My Episodes is for logged-in subscribers; theirs shows in the Library's QUEUE tab and its in-progress filter; the DOWNLOADED tab lists the database's downloads. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the lists get room beside the player
class LibraryQueueTest {
    private fun add(episodeId: Long): Exception? {
        var result: Exception? = Exception("no result")
        runBlocking { GlobalContext.get().get<QueueRepository>().addToMyEpisodes(episodeId, 0) { result = it } }
        return result
    }

    @Test
    fun aSubscribersMyEpisodesShowInTheQueueTabFilteredByInProgressAndTheDownloadsInTheirTab() {
        val activity = startMain()
        TestAccount.logInOrFail(activity)
        assertNotNull("only a subscriber has My Episodes", add(1001))
        TestAccount.subscribe()
        assertNull(add(1001))
        assertNull(add(1002))
        runBlocking { GlobalContext.get().get<PlayStateRepository>().saveEpisodeState(AudioclubEpisodeState(1002, 60_000, false, 0, true)) }

        val host = activity.navHost
        val menu = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)!!
        TestAccount.settle { menu.childCount == 4 }
        menu.getChildAt(2).performClick()
        TestAccount.settle { host.childFragmentManager.fragments.firstOrNull() is LibraryFragment }
        val queue = (host.childFragmentManager.fragments.first() as LibraryFragment).episodeQueueAdapter
        TestAccount.settle { queue.filteredEpisodesLists.size == 2 }
        assertEquals(listOf(1002L, 1001L), queue.filteredEpisodesLists.map { it.episodeDTO.id })

        TestAccount.settle { activity.findViewById<View>(R.id.in_progress_episodes_button)?.isShown == true }
        activity.findViewById<View>(R.id.in_progress_episodes_button).performClick()
        assertEquals(listOf(1002L), queue.filteredEpisodesLists.map { it.episodeDTO.id })

        // The DOWNLOADED tab lists the database's downloaded episodes.
        runBlocking { GlobalContext.get().get<DownloadedEpisodeDao>().insertOrReplace(DownloadedEpisode(1003, "Black holes", 11,
            "Stars and Atoms", "podcast", 2400, "2024-03-20", 0, "DOWNLOADED", 100, "", "", "", "")) }
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        val downloads = (host.childFragmentManager.fragments.first() as LibraryFragment).downloadedEpisodesAdapter
        TestAccount.settle { downloads.currentList.isNotEmpty() }
        assertEquals(listOf(1003L), downloads.currentList.map { it.downloadedEpisode.episodeId })
    }
}
