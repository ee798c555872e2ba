package pl.privozo.onetaudio

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.ui.dialog.PodcastSettingsDialog
import pl.privozo.onetaudio.core.ui.library.LibraryFragment
import java.net.URL

/** A podcast followed on its page is kept on the server and listed under the Library's FOLLOWING tab; unfollowing there removes it,
 *  also after the device is turned with its dialog open. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the lists get room beside the player
class LibraryFollowingTest {
    @Test
    fun aFollowedPodcastIsListedUnderFollowingAndUnfollowingRemovesIt() {
        val main = startMainController()
        val activity = main.get()
        TestAccount.logInOrFail(activity)
        val followed = GlobalContext.get().get<SettingsRepository>()::favouritePodcasts
        val host = activity.navHost
        host.navController.navigate(R.id.navigation_podcast,
            bundleOf("podcast" to PodcastDTO(11, "podcast", "Stars and Atoms", null, null, "podcast_11", 0, null, null)))
        TestAccount.settle { activity.findViewById<View>(R.id.followButton)?.isShown == true }
        activity.findViewById<View>(R.id.followButton).performClick()
        TestAccount.settle { followed().map { it.id } == listOf(11L) } // the server's reply, saved
        assertEquals(listOf(11L), serverFavourites())

        activity.findViewById<RecyclerView>(R.id.menuRecyclerView).getChildAt(2).performClick()
        TestAccount.settle { host.childFragmentManager.fragments.firstOrNull() is LibraryFragment }
        val library = host.childFragmentManager.fragments.first() as LibraryFragment
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val list = activity.findViewById<RecyclerView>(R.id.podcastsRecyclerView)
        TestAccount.settle { list.childCount == 1 }
        assertEquals("Stars and Atoms", list.getChildAt(0).findViewById<TextView>(R.id.nameTextView).text.toString())

        // Turned while the podcast's settings dialog shows: re-created without its podcast, the dialog closes
        list.getChildAt(0).findViewById<View>(R.id.settingsButton).performClick()
        TestAccount.settle { library.childFragmentManager.fragments.any { it is PodcastSettingsDialog } }
        val shown = library.viewModel.favouritePodcasts.value
        val turned = main.turn().navHost.childFragmentManager.fragments.first() as LibraryFragment
        TestAccount.settle { turned.childFragmentManager.fragments.none { it is PodcastSettingsDialog } }
        main.get().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val turnedList = main.get().findViewById<RecyclerView>(R.id.podcastsRecyclerView)
        TestAccount.settle { turned.viewModel.favouritePodcasts.value !== shown && turnedList.childCount == 1 } // the tab's own reload has come

        turnedList.getChildAt(0).findViewById<View>(R.id.settingsButton).performClick()
        TestAccount.settle { turned.childFragmentManager.fragments.any { it is PodcastSettingsDialog } }
        turned.childFragmentManager.fragments.filterIsInstance<PodcastSettingsDialog>().first()
            .requireView().findViewById<View>(R.id.removeFromFavouriteButton).performClick()
        TestAccount.settle { followed().isEmpty() }
        assertEquals(0, turnedList.adapter!!.itemCount)
        assertEquals(emptyList<Long>(), serverFavourites())
    }

    /** The ids of the user's favourites on the content server. */
    private fun serverFavourites() = JSONObject(URL("${StandIns.content.baseUrl()}/api/favourites?token=${StandIns.okonto.email}").readText())
        .getJSONArray("data").let { a -> (0 until a.length()).map { a.getJSONObject(it).getLong("id") } }
}
