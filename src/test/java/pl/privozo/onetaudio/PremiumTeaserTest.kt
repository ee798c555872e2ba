package pl.privozo.onetaudio

import android.os.Looper
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.TestPlayer.player
import pl.privozo.onetaudio.TestPlayer.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.ui.MainActivity
import java.time.Duration

/** A non-subscriber whose preview nears its end gets the premium teaser with the offer (J34). */
@RunWith(AndroidJUnit4::class)
class PremiumTeaserTest {
    @Test
    fun aPreviewNearItsEndOpensThePremiumTeaser() {
        shadowOf(Looper.getMainLooper()).idle()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val offerShown = { activity.findViewById<View>(R.id.showOfferButton)?.isShown == true }
        settle { activity.findViewById<View>(R.id.premiumActionButton)?.isShown == true }
        assertTrue(!offerShown())

        // the preview is shorter than TIME_BEFORE_END_OF_FRAGMENT_TO_SHOW_BANNER: it is near its end as it plays
        var episodes: List<EpisodeDTO>? = null
        GlobalContext.get().get<PodcastRepository>().getPodcastDetails(11).observeForever { episodes = it.data?.data?.episodes }
        settle { episodes != null }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.navigation_episode, bundleOf("episode" to episodes!!.first { it.id == 1002L }))
        val play = { host.childFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(R.id.playButton) }
        settle { play() != null }
        play()!!.performClick()
        settle { player.isPlaying && offerShown() }
        assertTrue(offerShown())
    }
}
