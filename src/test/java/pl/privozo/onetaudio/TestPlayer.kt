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
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.navigation.fragment.NavHostFragment
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.ui.MainActivity
import java.time.Duration

/** The app's player as the user and the player service see it: its Compose screens and the service's player. */
object TestPlayer {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** The player of the player service's session: what the app's player really plays. */
    val player: Player get() = HostApplication.playerService.sessions.single().player
    val uri get() = player.currentMediaItem?.localConfiguration?.uri?.toString()

    /** Runs the main looper (frames, the players' clock) until [until], letting background calls finish. */
    fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!until() && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The Compose nodes on screen (the activity's and each bottom sheet window's) whose text or description starts with [label]. */
    fun nodes(label: String): List<Pair<RootForTest, SemanticsNode>> = composeRoots().flatMap { root ->
        root.semanticsOwner.getAllSemanticsNodes(true).filter { n ->
            (n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).any { it.startsWith(label) }
        }.map { root to it }
    }

    /** Taps the Compose button whose label starts with [label]. */
    fun tap(label: String) {
        var node: SemanticsNode? = null
        settle { nodes(label).map { it.second }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }.also { node = it } != null }
        checkNotNull(node) { "no button $label among " + composeRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.map { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) { looper.idleFor(Duration.ofMillis(50)) }
    }

    /** Opens [episodeId]'s screen (one of the newest episodes of podcast [podcastId], as its screen lists them). */
    fun episodeScreen(activity: MainActivity, episodeId: Long, podcastId: Long = 11): Fragment {
        var episodes: List<EpisodeDTO>? = null
        GlobalContext.get().get<PodcastRepository>().getPodcastDetails(podcastId).observeForever { episodes = it.data?.data?.episodes }
        settle { episodes != null }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.navigation_episode, bundleOf("episode" to episodes!!.first { it.id == episodeId }))
        host.childFragmentManager.executePendingTransactions()
        return host.childFragmentManager.fragments.last().also { screen -> settle { screen.view?.findViewById<View>(R.id.playButton) != null } }
    }

    /** Opens [episodeId]'s screen (see [episodeScreen]) and taps its play button. */
    fun playFromEpisodeScreen(activity: MainActivity, episodeId: Long, podcastId: Long = 11) =
        episodeScreen(activity, episodeId, podcastId).requireView().findViewById<View>(R.id.playButton).performClick()

    @Suppress("UNCHECKED_CAST")
    fun composeRoots(): List<RootForTest> {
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
}
