package pl.privozo.onetaudio

import androidx.media3.common.Player
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.TestPlayer.player
import pl.privozo.onetaudio.TestPlayer.settle
import pl.privozo.onetaudio.TestPlayer.uri
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.ui.MainActivity
import kotlinx.coroutines.runBlocking
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** A subscriber plays a premium episode's full stream and the sleep timer pauses it at the episode's end; a played episode's finished state is saved and sent to the server. */
@RunWith(AndroidJUnit4::class)
class PlayerSubscriberTest {
    private lateinit var activity: MainActivity
    private val email get() = StandIns.okonto.email

    /** What the content server holds for the user: GET [path]?token=<email>. */
    private fun server(path: String) =
        JSONObject((URL("${StandIns.content.baseUrl()}/api/$path?token=$email").openConnection() as HttpURLConnection).inputStream.bufferedReader().readText())

    @Test
    fun aSubscriberPlaysFullStreamsAndPlayStatesGoToTheServer() {
        appStarted()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestAccount.logInOrFail(activity)
        TestAccount.subscribe()
        aPlayedEpisodesStateIsSavedAndSentToTheServer()
        aPremiumEpisodePlaysItsFullStream()
        theSleepTimerStopsPlaybackAtTheEpisodesEnd()
    }

    private fun theSleepTimerStopsPlaybackAtTheEpisodesEnd() {
        settle { !player.playWhenReady } // the episode has played to its end: the app puts it back to its start, paused
        TestPlayer.tap("Light and colour") // the collapsed player opens the full player
        TestPlayer.tap("Sleep timer")
        TestPlayer.tap("At the end of the episode")
        var pausedAt: Long? = null // where playback stood once paused (the timer pauses and seeks in one batch); the app then marks the episode played and rewinds it
        player.addListener(object : Player.Listener {
            override fun onEvents(p: Player, events: Player.Events) {
                if (pausedAt == null && events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) && !p.playWhenReady) pausedAt = p.currentPosition
            }
        })
        TestPlayer.tap("Play or pause")
        settle { pausedAt != null }
        assertFalse(player.playWhenReady) // the sleep timer paused it at the episode's end
        assertEquals(player.duration.toDouble(), pausedAt!!.toDouble(), 50.0)
    }

    private fun aPlayedEpisodesStateIsSavedAndSentToTheServer() {
        TestPlayer.playFromEpisodeScreen(activity, 1004)
        val saved = { runBlocking { GlobalContext.get().get<PlayStateRepository>().getEpisodeState(1004) } }
        val sent = { server("playstates").getJSONArray("data").let { s -> (0 until s.length()).map { s.getJSONObject(it) } }.firstOrNull { it.getLong("episode_id") == 1004L } }
        settle { saved()?.inSync == true && sent()?.getBoolean("fully_played") == true } // played to its end; in sync: the server took it
        assertTrue("${saved()}", saved()?.inSync == true)
        assertTrue("${sent()}", sent()?.getBoolean("fully_played") == true)
    }

    private fun aPremiumEpisodePlaysItsFullStream() {
        val started = mutableListOf<String?>() // an episode's few seconds may be over at once here
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) { if (isPlaying) started += uri }
        })
        TestPlayer.playFromEpisodeScreen(activity, 1002)
        settle { started.any { it?.contains("1002") == true } }
        assertEquals(StandIns.content.baseUrl() + "/media/episode-1002.wav", started.first { it?.contains("1002") == true })
    }
}
