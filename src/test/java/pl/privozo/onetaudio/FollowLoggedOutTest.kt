package pl.privozo.onetaudio

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.FavouriteItemDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository

/** A user who is not logged in cannot follow: podcast and brand pages show no follow button, and a follow gets the "user is missing" error with nothing stored. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
class FollowLoggedOutTest {
    @Test
    fun aLoggedOutUserSeesNoFollowButtonAndAFollowGetsTheUserIsMissingError() {
        val activity = startMain()
        for ((page, item) in listOf(R.id.navigation_podcast to ("podcast" to PodcastDTO(11, "podcast", "Stars and Atoms", null, null, "podcast_11", 0, null, null)),
                R.id.navigation_brand to ("brand" to BrandDTO(102, "brand", "Weekend Reads", null, null, "brand_102", 0, null, null)))) {
            activity.navHost.navController.navigate(page, bundleOf(item))
            val shown = { activity.navHost.childFragmentManager.primaryNavigationFragment?.takeIf { it.isResumed && activity.navHost.navController.currentDestination?.id == page }?.view }
            // the buttons sit in the page's list, which may take its details row out again when it lays out
            var buttonShown: Boolean? = null
            settle { shown()?.let { view -> view.findViewById<View>(R.id.followButton)?.let { buttonShown = it.isShown || view.findViewById<View>(R.id.unfollowButton).isShown } }; buttonShown != null }
            assertEquals(false, buttonShown)
        }
        var reply: Reply<*>? = null
        GlobalContext.get().get<PodcastRepository>()
            .setFavouritesPodcasts(listOf(FavouriteItemDTO(11, "podcast", "podcast_11")))
            .observeForever { if (it.status != Reply.Status.LOADING) reply = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Reply.Status.ERROR, reply?.status)
        assertEquals("user is missing", reply?.error?.message)
        assertTrue(GlobalContext.get().get<SettingsRepository>().favouritePodcasts.isEmpty())
    }
}
