package pl.privozo.onetaudio

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.episode.EpisodeRemoteDataSource
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.download.addEpisodeToDownloads
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.episodes.episode.EpisodeFragment

/** The main screen with an episode's screen open, for the download tests. */
internal class EpisodeScreen {
    val looper get() = shadowOf(Looper.getMainLooper())
    val activity: MainActivity
    val episode: EpisodeDTO

    init {
        looper.idle()
        // The player's Compose view asks for a frame after every frame: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        episode = runBlocking { koin<EpisodeRemoteDataSource>().getEpisodes(listOf(1001)) }.data!!.data.single()
    }

    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Lets the work on background threads finish, idling by time. */
    fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Opens the episode's screen and waits for its details. */
    fun open(): EpisodeFragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.navigation_episode, bundleOf("episode" to episode))
        settle { host.childFragmentManager.primaryNavigationFragment is EpisodeFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as EpisodeFragment
        settle { fragment.episodeDetails != null }
        return fragment
    }

    val downloadButton get() = activity.findViewById<View>(R.id.downloadButton)!!
}

/** A user without a subscription gets no download button, and the download manager refuses them (J26). */
@RunWith(AndroidJUnit4::class)
class DownloadsLockedTest {
    @Test
    fun aNonSubscriberGetsNoDownloadButtonAndNoDownload() {
        val screen = EpisodeScreen()
        screen.open()
        assertEquals(View.GONE, screen.downloadButton.visibility)

        val manager = screen.koin<DownloadManager>()
        assertFalse(manager.isDownloadEnabled.value) // nor in the player
        val job = manager.addEpisodeToDownloads(screen.episode.toPlayerItem, false, false, EventScreenType.DETAIL_PAGE)
        screen.settle { job.isCompleted }
        assertTrue(job.isCompleted)
        assertNull(runBlocking { screen.koin<EpisodeRepository>().getDownloadedEpisodeByEpisodeId(1001) })
        val path = File(screen.activity.filesDir, "1001").path
        assertTrue(WorkManager.getInstance(screen.activity).getWorkInfosForUniqueWork(path).get().isEmpty())
        assertFalse(File(path).exists())
    }
}
