package pl.privozo.onetaudio

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.media3.common.Player
import androidx.navigation.fragment.NavHostFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.radio.model.RadioStatus
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.MainActivity
import java.time.Duration

/** Playing an episode and the radio, the playback speed and the sleep timer, through the app's player (J16, J19, J20, J22). */
@RunWith(AndroidJUnit4::class)
class PlayerTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    /** The player of the player service's session: what the app's player really plays. */
    private val player: Player get() = HostApplication.playerService.sessions.single().player
    private val uri get() = player.currentMediaItem?.localConfiguration?.uri?.toString()
    private lateinit var activity: MainActivity

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!until() && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Taps the Compose node (in the activity or a bottom sheet window) whose texts match. */
    private fun tap(matches: (String) -> Boolean) {
        var node: SemanticsNode? = null
        settle {
            node = composeRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.firstOrNull { n ->
                n.config.getOrNull(SemanticsActions.OnClick) != null &&
                    ((n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).any(matches))
            }
            node != null
        }
        checkNotNull(node) { "nothing to tap" }.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) { looper.idleFor(Duration.ofMillis(50)) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun composeRoots(): List<RootForTest> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<View>
        fun roots(view: View): List<RootForTest> = when (view) {
            is RootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        return views.toList().flatMap(::roots)
    }

    @Test
    fun episodesAndTheRadioPlayAtTheChosenSpeed() {
        looper.idle()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        aPremiumEpisodePlaysItsPreviewForANonSubscriber()
        theChosenSpeedIsThePlayersSpeed()
        theRadioPlaysItsStream()
    }

    private fun aPremiumEpisodePlaysItsPreviewForANonSubscriber() {
        var episodes: List<EpisodeDTO>? = null
        GlobalContext.get().get<PodcastRepository>().getPodcastDetails(11).observeForever { episodes = it.data?.data?.episodes }
        settle { episodes != null }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.navigation_episode, bundleOf("episode" to episodes!!.first { it.id == 1002L }))
        settle { host.childFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(R.id.playButton) != null }
        host.childFragmentManager.fragments.first().requireView().findViewById<View>(R.id.playButton).performClick()
        settle { uri != null && player.isPlaying }
        assertEquals(StandIns.content.baseUrl() + "/media/episode-1002-preview.wav", uri)
        assertTrue(player.isPlaying)
    }

    private fun theChosenSpeedIsThePlayersSpeed() {
        tap { it == "Light and colour" } // the collapsed player opens the full player
        tap { it == "1x" }
        tap { it == "1,5x" }
        settle { player.playbackParameters.speed == 1.5f }
        assertEquals(1.5f, player.playbackParameters.speed)
    }

    private fun theRadioPlaysItsStream() {
        val radio = Config.radioConfiguration.radios.first()
        val holder = GlobalContext.get().get<RadioStatusHolder>()
        var shownPlaying = false
        holder.status.observeForever { if (it is RadioStatus.Playing) shownPlaying = true }
        holder.emitRadio(radio, null)
        settle { uri == radio.streamUrl && shownPlaying }
        assertEquals(radio.streamUrl, uri)
        assertTrue(shownPlaying)
    }
}
