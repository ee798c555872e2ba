package pl.privozo.onetaudio

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import androidx.core.os.bundleOf
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.junit.runner.RunWith
import pl.privozo.onetaudio.TestPlayer.player
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PodcastRepository

/** A non-subscriber whose preview nears its end gets the premium teaser with the offer. */
@RunWith(AndroidJUnit4::class)
class PremiumTeaserTest {
    @Test
    fun aPreviewNearItsEndOpensThePremiumTeaser() {
        val activity = startMain()
        val offerShown = { activity.findViewById<View>(R.id.showOfferButton)?.isShown == true }
        settle { activity.findViewById<View>(R.id.premiumActionButton)?.isShown == true }
        assertTrue(!offerShown())

        // the preview is shorter than TIME_BEFORE_END_OF_FRAGMENT_TO_SHOW_BANNER: it is near its end as it plays
        var episodes: List<EpisodeDTO>? = null
        GlobalContext.get().get<PodcastRepository>().getPodcastDetails(11).observeForever { episodes = it.data?.data?.episodes }
        settle { episodes != null }
        val host = activity.navHost
        host.navController.navigate(R.id.navigation_episode, bundleOf("episode" to episodes!!.first { it.id == 1002L }))
        val play = { host.childFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(R.id.playButton) }
        settle { play() != null }
        play()!!.performClick()
        settle { player.isPlaying && offerShown() }
        assertTrue(offerShown())
    }
}
