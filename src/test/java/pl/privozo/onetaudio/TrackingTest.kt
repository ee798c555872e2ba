package pl.privozo.onetaudio

import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLog
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PodcastRepository

/** Playing an episode sends the player's audio event, with the episode and its podcast, to the tracking server, and Firebase Analytics takes its start event, also after its SDK has let its service go while idle. */
@RunWith(AndroidJUnit4::class)
class TrackingTest {
    @Test
    fun playingAnEpisodeSendsTheAudioEvent() {
        ShadowLog.setLoggable("FA", Log.VERBOSE) // the measurement SDK's debug log, as `setprop log.tag.FA VERBOSE` turns it on
        val activity = startMain()
        var episodes: List<EpisodeDTO>? = null
        GlobalContext.get().get<PodcastRepository>().getPodcastDetails(11).observeForever { episodes = it.data?.data?.episodes }
        settle { episodes != null }
        val host = activity.navHost
        host.navController.navigate(R.id.navigation_episode, bundleOf("episode" to episodes!!.first()))
        settle { host.childFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(R.id.playButton) != null }
        host.childFragmentManager.fragments.first().requireView().findViewById<View>(R.id.playButton).performClick()
        settle { StandIns.tracking.events("audio_event").isNotEmpty() }
        val event = StandIns.tracking.events("audio_event").first()
        assertEquals("onetaudio", event.get("appRootPath").asString) // the app's setting TRACKING_APP_ROOT_PATH, as remote-config.json gives it
        val metadata = event.getAsJsonObject("data").getAsJsonObject("metadata")
        assertEquals(episodes!!.first().id.toString(), metadata.get("contentId").asString)
        assertEquals("11", metadata.get("seriesId").asString)
        // the measurement service logs each event it takes from the app
        settle { ShadowLog.getLogsForTag("FA").any { "Logging event: origin=app,name=AUDIO_PLAYING_START," in it.msg && "CONTENT_ITEM_ID=${episodes!!.first().id}" in it.msg } }
        // idle long enough, the SDK lets its service go; an event after that binds it again and is logged
        settle(180_000) { ShadowLog.getLogsForTag("FA").any { "Inactivity, disconnecting from the service" in it.msg } }
        TestPlayer.playFromEpisodeScreen(activity, 1033, podcastId = 14)
        // its start or, when the short file ends before the player's first progress tick, its end
        settle { ShadowLog.getLogsForTag("FA").any { "Logging event: origin=app,name=AUDIO_PLAYING_" in it.msg && "CONTENT_ITEM_ID=1033" in it.msg } }
    }
}
