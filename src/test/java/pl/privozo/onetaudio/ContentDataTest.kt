package pl.privozo.onetaudio

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.PodcastRepository

/**
 * The app's repositories, as its Koin modules make them: a play state written to the local database
 * reads back, and a content server error reaches the caller as an error reply.
 */
@RunWith(AndroidJUnit4::class)
class ContentDataTest {

    /** One app start per test class (a sandbox's app starts Koin once). */
    @Test
    fun playStatesAreStoredAndServerErrorsReported() {
        appStarted()
        anEpisodeStateWrittenToTheDatabaseReadsBack()
        aServerErrorReachesTheCallerAsAnErrorReply()
    }

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** The first reply after loading, as an observing screen gets it. */
    private fun <T> LiveData<Reply<T>>.await(): Reply<T> {
        var reply: Reply<T>? = null
        observeForever { if (it.status != Reply.Status.LOADING) reply = it }
        val end = System.currentTimeMillis() + 10_000
        while (reply == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return checkNotNull(reply) { "no reply" }
    }

    private fun anEpisodeStateWrittenToTheDatabaseReadsBack() {
        val repository = koin<PlayStateRepository>()
        val state = AudioclubEpisodeState(1003, 42_000, false, 1_700_000_000_000, false)
        runBlocking {
            assertEquals(Reply.Status.SUCCESS, repository.updateEpisodeState(state).status)
            assertEquals(state, repository.getEpisodeState(1003))
            assertEquals(state, repository.getEpisodeStateFlow(1003).first())
            assertEquals(listOf(state), repository.getAllOldEpisodeStates())
        }
    }

    private fun aServerErrorReachesTheCallerAsAnErrorReply() {
        val reply = koin<PodcastRepository>().getPodcastDetails(999).await()
        assertEquals(Reply.Status.ERROR, reply.status)
        assertEquals(404, reply.error!!.code)
        assertEquals("No podcast with id 999.", reply.error!!.message)
    }
}
