package pl.privozo.onetaudio

import android.view.View
import androidx.core.os.bundleOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.episode.EpisodeRemoteDataSource
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.download.addEpisodeToDownloads
import pl.privozo.onetaudio.core.ui.episodes.episode.EpisodeFragment

/** The main screen with an episode's screen open, for the download tests. */
internal class EpisodeScreen {
    val activity = startMain()
    val episode: EpisodeDTO = runBlocking { koin<EpisodeRemoteDataSource>().getEpisodes(listOf(1001)) }.data!!.data.single()

    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Opens the episode's screen and waits for its details. */
    fun open(): EpisodeFragment {
        val host = activity.navHost
        host.navController.navigate(R.id.navigation_episode, bundleOf("episode" to episode))
        settle { host.childFragmentManager.primaryNavigationFragment is EpisodeFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as EpisodeFragment
        settle { fragment.episodeDetails != null }
        return fragment
    }

    val downloadButton get() = activity.findViewById<View>(R.id.downloadButton)!!
}

/** A user without a subscription gets no download button, and the download manager refuses them. */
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
        settle { job.isCompleted }
        assertTrue(job.isCompleted)
        assertNull(runBlocking { screen.koin<EpisodeRepository>().getDownloadedEpisodeByEpisodeId(1001) })
        val path = File(screen.activity.filesDir, "1001").path
        assertTrue(WorkManager.getInstance(screen.activity).getWorkInfosForUniqueWork(path).get().isEmpty())
        assertFalse(File(path).exists())
    }
}
