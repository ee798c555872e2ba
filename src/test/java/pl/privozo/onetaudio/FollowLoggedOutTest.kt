package pl.privozo.onetaudio

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.FavouriteItemDTO
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository

/** A user who is not logged in cannot follow: the follow gets the "user is missing" error and nothing is stored (J25). */
@RunWith(AndroidJUnit4::class)
class FollowLoggedOutTest {
    @Test
    fun aLoggedOutFollowGetsTheUserIsMissingError() {
        appStarted()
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
