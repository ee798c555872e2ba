package pl.privozo.onetaudio

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import pl.privozo.onetaudio.TestPlayer.settle
import pl.privozo.onetaudio.TestPlayer.tap
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.dialog.EpisodeSettingsDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The queue screen shows a subscriber's server queue with drag handles; a drag there reorders the server queue; removing an
 *  episode in its settings dialog and the queue screen's clear reach the server queue and the player; the player moving on to a queued
 *  episode takes it out of both, and adding episodes after that settles. */
@RunWith(AndroidJUnit4::class)
class PlayerQueueTest {
    private val email get() = StandIns.okonto.email

    /** The content server's player queue of the user (after POSTing [ids] as it, when given). */
    private fun serverQueue(ids: List<Long>? = null): List<Long> {
        val c = URL("${StandIns.content.baseUrl()}/api/playerQueue" + if (ids == null) "?token=$email" else "").openConnection() as HttpURLConnection
        if (ids != null) {
            c.requestMethod = "POST"; c.doOutput = true; c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { out -> out.write("""{"token":"$email","queue":${ids.map { "{\"id\":$it}" }}}""".toByteArray()) }
        }
        val data = JSONObject(c.inputStream.bufferedReader().readText()).getJSONArray("data")
        return (0 until data.length()).map { data.getJSONObject(it).getLong("id") }
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    /** The drag handles on screen; the player's dialogs are laid out first (this host lays out no dialog window itself). */
    private fun handles() = TestPlayer.composeRoots().onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
        .filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Change order") == true }

    @Test
    fun theQueueScreenReordersRemovesAndClearsAndTheServerQueueFollows() {
        appStarted()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestAccount.logInOrFail(activity)
        TestPlayer.playFromEpisodeScreen(activity, 1002) // over before the queue comes, so the player keeps the queue
        settle { TestPlayer.player.playbackState == Player.STATE_ENDED }
        serverQueue(listOf(1003, 1005, 1012))
        TestAccount.subscribe() // the app loads the subscriber's server queue into the player
        settle { playerQueue() == listOf(1003L, 1005L, 1012L) && TestPlayer.player.currentTimeline.run { (0 until windowCount).none { getWindow(it, Timeline.Window()).isPlaceholder } } } // prepared ahead

        // the last queued episode's own settings dialog removes it (the player has prepared it ahead, yet 1002 stays the current one)
        val remove = settingsDialog(activity, 1012, podcastId = 12).findViewById<View>(R.id.removeFromQueueButton)
        assertTrue(remove.isShown)
        remove.performClick()
        settle { serverQueue() == listOf(1003L, 1005L) && playerQueue() == listOf(1003L, 1005L) }
        assertEquals(listOf(1003L, 1005L), serverQueue())
        assertEquals(listOf(1003L, 1005L), playerQueue())

        tap("Light and colour") // the collapsed player opens the full player
        tap("Queue")
        settle { handles().size >= 2 }
        assertTrue(handles().size >= 2) // the queued episodes on screen, each with its drag handle

        // a Compose drag of the first item's handle below the second: the server queue follows
        val root = TestPlayer.composeRoots().first { r -> r.semanticsOwner.getAllSemanticsNodes(true).any { it.id == handles()[0].id } } as View
        val (top, next) = handles().map { it.positionInWindow + Offset(it.size.width / 2f, it.size.height / 2f) } // unclipped: the list shows part of the second
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, top.x, y, 0).apply { source = InputDevice.SOURCE_TOUCHSCREEN })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            handles() // lays the dialog out again, as a frame would
        }
        touch(MotionEvent.ACTION_DOWN, top.y)
        generateSequence(top.y) { it + 4 }.takeWhile { it < next.y + (next.y - top.y) / 2 }.forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, next.y + (next.y - top.y) / 2)
        settle { serverQueue() == listOf(1005L, 1003L) }
        assertEquals(listOf(1005L, 1003L), serverQueue())

        // the queue screen's clear, confirmed: the server queue and the player's queue are empty
        TestPlayer.composeRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) } // the list keeps the dragged item on top: back to its header
            .first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }.config[SemanticsActions.ScrollToIndex].action!!(0)
        tap("Clear queue")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { serverQueue().isEmpty() && playerQueue().isEmpty() }
        assertEquals(listOf<Long>(), serverQueue())
        assertEquals(listOf<Long>(), playerQueue())

        // the player moves on by itself to an episode queued while another played: it leaves the queue, and episodes queued
        // after that go after it, once each (the app's handling of the move ends)
        TestPlayer.playFromEpisodeScreen(activity, 1021, podcastId = 13)
        settle { TestPlayer.player.isPlaying && TestPlayer.player.currentMediaItem?.mediaId == "1021" }
        tap("Play or pause") // paused while the user queues the next one
        settingsDialog(activity, 1012, podcastId = 12).findViewById<View>(R.id.addToQueueButton).performClick()
        settle { playerQueue() == listOf(1012L) }
        tap("Play or pause")
        settle { TestPlayer.player.currentMediaItem?.mediaId == "1012" && serverQueue().isEmpty() }
        tap("Play or pause") // paused again, so that 1012 stays the current one
        settingsDialog(activity, 1031, podcastId = 14).findViewById<View>(R.id.addToQueueButton).performClick()
        settingsDialog(activity, 1033, podcastId = 14).findViewById<View>(R.id.addToQueueButton).performClick()
        settle { playerQueue() == listOf(1031L, 1033L) && serverQueue() == listOf(1031L, 1033L) }
        fun handledMoves(): Int { repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }; return ShadowLog.getLogs().count { "On tracks changed" in it.msg } }
        assertEquals(handledMoves(), handledMoves())
        assertEquals("1012", TestPlayer.player.currentMediaItem?.mediaId)
        assertEquals(listOf(1031L, 1033L), playerQueue())
        assertEquals(listOf(1031L, 1033L), serverQueue())
    }

    /** The settings dialog of [episodeId]'s screen, opened when the screen shows the episode's state. */
    private fun settingsDialog(activity: MainActivity, episodeId: Long, podcastId: Long): View {
        val screen = TestPlayer.episodeScreen(activity, episodeId, podcastId)
        settle { screen.requireView().findViewById<TextView>(R.id.dateLabel).text.isNotEmpty() }
        screen.requireView().findViewById<View>(R.id.settingsButton).performClick()
        settle { screen.childFragmentManager.fragments.any { it is EpisodeSettingsDialog } }
        return screen.childFragmentManager.fragments.filterIsInstance<EpisodeSettingsDialog>().single().requireView()
    }

    /** The episodes the player holds after the current one. */
    private fun playerQueue() = TestPlayer.player.run { (currentMediaItemIndex + 1 until mediaItemCount).map { getMediaItemAt(it).mediaId.toLong() } }
}
