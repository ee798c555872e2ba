package pl.privozo.onetaudio

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras

/**
 * Browsing from Search: a word lists the matching podcasts and episodes, a word
 * without matches shows the empty state, a podcast page pages its episodes and flips their order
 * from the sort dialog, an episode page shows its details and shares a Branch link to the episode,
 * a brand page lists its articles.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
class BrowseTest {
    private lateinit var activity: MainActivity
    private val host get() = activity.navHost
    private val screen: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> children.flatMap { it.texts() }.toList()
        else -> emptyList()
    }

    /** Types [word] into the search field and waits for the answer; gives the result list's texts. */
    private fun search(word: String): List<String> {
        activity.findViewById<EditText>(R.id.searchTextView).setText(word)
        val list = activity.findViewById<RecyclerView>(R.id.resultsRecyclerView)
        settle { activity.findViewById<View>(R.id.loadingView).visibility != View.VISIBLE && (list.visibility != View.VISIBLE || list.childCount > 0 && word in list.texts().joinToString()) }
        return list.takeIf { it.visibility == View.VISIBLE }?.texts().orEmpty()
    }

    /** Taps the row of the shown list (search results or a page's list) that shows [text]. */
    private fun tap(list: RecyclerView, text: String, then: Int) {
        settle { list.children.any { text in it.texts() } }
        list.children.first { text in it.texts() }.performClick()
        settle { host.navController.currentDestination?.id == then && screen.view != null &&
            (host.navController.currentDestination as FragmentNavigator.Destination).className == screen.javaClass.name }
        assertEquals(then, host.navController.currentDestination?.id)
    }

    /** The episode ids the shown page lists, once [count] have arrived. */
    private fun pageEpisodes(count: Int): List<Long> {
        settle { screen.view?.findViewById<RecyclerView>(R.id.contentRecyclerView)?.adapter != null }
        val adapter = screen.requireView().findViewById<RecyclerView>(R.id.contentRecyclerView).adapter as PagingDataAdapter<*, *>
        val ids = { adapter.snapshot().items.mapNotNull { (it as? EpisodeWithExtras)?.episodeDTO?.id ?: (it as? EpisodeDTO)?.id } }
        settle { ids().size >= count }
        return ids()
    }

    @Test
    fun searchListsMatchesAndThePagesShowPodcastsEpisodesAndBrands() {
        activity = startMain()
        val menu = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)!!
        settle { menu.childCount == 4 }
        menu.getChildAt(1).performClick()
        settle { activity.findViewById<View>(R.id.searchTextView) != null }

        val found = search("atom")
        assertTrue(found.toString(), found.containsAll(listOf("Stars and Atoms", "What is an atom")))
        assertEquals(emptyList<String>(), search("xylophone"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noResultsView).visibility)

        // A podcast page: 5 episodes come in two pages of 4, newest first, then oldest first.
        search("Quantum")
        tap(activity.findViewById(R.id.resultsRecyclerView), "Quantum Minutes", R.id.navigation_podcast)
        val newestFirst = listOf(1031L, 1035, 1034, 1033, 1032)
        assertEquals(newestFirst, pageEpisodes(5))
        screen.requireView().findViewById<View>(R.id.sortButton).performClick()
        settle { screen.childFragmentManager.fragments.any { it is DialogFragment } }
        (screen.childFragmentManager.fragments.single { it is DialogFragment } as DialogFragment)
            .requireDialog().findViewById<View>(R.id.olderFirstButton).performClick()
        settle { pageEpisodes(5) == newestFirst.reversed() }
        assertEquals(newestFirst.reversed(), pageEpisodes(5))

        // An episode page shows the episode's details.
        tap(screen.requireView().findViewById(R.id.contentRecyclerView), "Superposition", R.id.navigation_episode)
        settle { "Superposition" in screen.requireView().texts() }
        val shown = screen.requireView().texts()
        assertTrue(shown.toString(), "Superposition" in shown && "Quantum Minutes" in shown && shown.any { it.startsWith("Two states at once.") })

        // Share makes a Branch link to the episode and offers it to the share sheet.
        screen.requireView().findViewById<View>(R.id.shareImageView).performClick()
        var sheet: Intent? = null
        settle { shadowOf(activity).nextStartedActivity?.also { sheet = it } != null }
        val link = sheet!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("episode/1032", StandIns.branch.linkData(link)?.get("\$canonical_identifier")?.asString)

        // A brand page lists the brand's articles, newest first.
        menu.getChildAt(1).performClick()
        settle { activity.findViewById<View>(R.id.searchTextView) != null }
        search("Morning News")
        tap(activity.findViewById(R.id.resultsRecyclerView), "Morning News", R.id.navigation_brand)
        assertEquals(listOf(2002L, 2001L), pageEpisodes(2))
    }
}
