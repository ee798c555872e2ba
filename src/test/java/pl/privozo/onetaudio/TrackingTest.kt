package pl.privozo.onetaudio

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.ui.MainActivity
import java.time.Duration

/** Playing an episode sends the player's audio event, with the episode and its podcast, to the tracking server (J36). */
@RunWith(AndroidJUnit4::class)
class TrackingTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun playingAnEpisodeSendsTheAudioEvent() {
        looper.idle()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var episodes: List<EpisodeDTO>? = null
        GlobalContext.get().get<PodcastRepository>().getPodcastDetails(11).observeForever { episodes = it.data?.data?.episodes }
        settle { episodes != null }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.navigation_episode, bundleOf("episode" to episodes!!.first()))
        settle { host.childFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(R.id.playButton) != null }
        host.childFragmentManager.fragments.first().requireView().findViewById<View>(R.id.playButton).performClick()
        settle { StandIns.tracking.events("audio_event").isNotEmpty() }
        val metadata = StandIns.tracking.events("audio_event").first().getAsJsonObject("data").getAsJsonObject("metadata")
        assertEquals(episodes!!.first().id.toString(), metadata.get("contentId").asString)
        assertEquals("11", metadata.get("seriesId").asString)
    }
}
