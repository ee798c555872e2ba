package pl.privozo.onetaudio

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.TestPlayer.player
import pl.privozo.onetaudio.TestPlayer.settle
import pl.privozo.onetaudio.TestPlayer.tap
import pl.privozo.onetaudio.TestPlayer.uri
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.radio.model.RadioStatus
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.MainActivity
import java.net.URL
import java.time.Duration

/** Playing an episode and the radio (with the title its stream carries), and the playback speed, through the app's player. */
@RunWith(AndroidJUnit4::class)
class PlayerTest {
    @Test
    fun episodesAndTheRadioPlayAtTheChosenSpeed() {
        appStarted()
        // The player's Compose view asks for a frame after every frame: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // a premium episode plays its preview for a non-subscriber
        TestPlayer.playFromEpisodeScreen(activity, 1002)
        settle { uri != null && player.isPlaying }
        assertEquals(StandIns.content.baseUrl() + "/media/episode-1002-preview.wav", uri)
        assertTrue(player.isPlaying)

        // the speed chosen in the full player is the player's
        tap("Light and colour") // the collapsed player opens the full player
        tap("1x")
        tap("1,5x")
        settle { player.playbackParameters.speed == 1.5f }
        assertEquals(1.5f, player.playbackParameters.speed)

        // the radio's play signal plays its stream, and the app shows it playing
        val radio = Config.radioConfiguration.radios.first()
        val holder = GlobalContext.get().get<RadioStatusHolder>()
        var shownPlaying = false
        holder.status.observeForever { if (it is RadioStatus.Playing) shownPlaying = true }
        holder.emitRadio(radio, null)
        settle { uri == radio.streamUrl && shownPlaying }
        assertEquals(radio.streamUrl, uri)
        assertTrue(shownPlaying)

        // the player shows the title the stream carries, and follows it when the station's source client changes it
        settle { TestPlayer.nodes("Morning Show").isNotEmpty() }
        assertTrue(TestPlayer.nodes("Morning Show").isNotEmpty())
        URL(StandIns.radio.baseUrl() + "/admin/metadata?mount=/radio&mode=updinfo&song=Rock%20%26%20Roll%20Hour").readText()
        settle { TestPlayer.nodes("Rock & Roll Hour").isNotEmpty() }
        assertTrue(TestPlayer.nodes("Rock & Roll Hour").isNotEmpty())
    }
}
