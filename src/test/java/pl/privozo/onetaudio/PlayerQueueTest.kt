package pl.privozo.onetaudio

import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.TestPlayer.settle
import pl.privozo.onetaudio.TestPlayer.tap
import pl.privozo.onetaudio.core.ui.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The queue screen shows a subscriber's server queue with drag handles; a drag there reorders the server queue (J18). */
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
    fun theQueueScreenReordersAndTheServerQueueFollows() {
        appStarted()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestAccount.logInOrFail(activity)
        TestPlayer.playFromEpisodeScreen(activity, 1002) // over before the queue comes, so the player keeps the queue
        settle { TestPlayer.player.playbackState == Player.STATE_ENDED }
        serverQueue(listOf(1003, 1005, 1012))
        TestAccount.subscribe() // the app loads the subscriber's server queue into the player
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
        settle { serverQueue() == listOf(1005L, 1003L, 1012L) }
        assertEquals(listOf(1005L, 1003L, 1012L), serverQueue())
    }
}
