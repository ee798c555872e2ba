package pl.privozo.onetaudio

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.evrolio.audioplayer.internal.ui.player.download.DownloadStatus as PlayerDownloadStatus
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper
import pl.privozo.onetaudio.core.player.MusicSourceResolver

/**
 * A subscriber downloads an episode from its screen (audio and cover into the app's files, the row
 * DOWNLOADED), the player then plays the local file, and removing it deletes both; a download the
 * server refuses ends FAILED with the error banner.
 */
@RunWith(AndroidJUnit4::class)
class DownloadsTest {
    private val screen by lazy { EpisodeScreen() }
    private val audio by lazy { File(screen.activity.filesDir, "1001") }
    private val cover by lazy { File(screen.activity.filesDir, "1001IMG") }

    private fun row() = runBlocking { screen.koin<EpisodeRepository>().getDownloadedEpisodeByEpisodeId(1001) }

    /** Waits for the row's status while the device is online (WorkManager's test driver meets the network constraint). */
    private fun settleOnline(status: String) = settle {
        val driver = WorkManagerTestInitHelper.getTestDriver(screen.activity)!!
        listOf(audio, cover).flatMap { WorkManager.getInstance(screen.activity).getWorkInfosForUniqueWork(it.path).get() }
            .filter { it.state == WorkInfo.State.ENQUEUED }.forEach { driver.setAllConstraintsMet(it.id) }
        row()?.status == status
    }

    @Test
    fun aSubscriberDownloadsPlaysAndRemovesAnEpisodeAndARefusedDownloadFails() {
        TestAccount.logInOrFail(screen.activity)
        TestAccount.subscribe()
        screen.open()
        screen.downloadButton.performClick()
        settleOnline("DOWNLOADED")
        assertEquals("DOWNLOADED", row()?.status)
        assertArrayEquals(URL(screen.episode.file).readBytes(), audio.readBytes())
        assertArrayEquals(URL(screen.episode.thumbnail).readBytes(), cover.readBytes())
        val manager = screen.koin<DownloadManager>()
        assertTrue(manager.isDownloadEnabled.value) // the player's download button
        assertEquals(PlayerDownloadStatus.Downloaded, manager.downloadStatus.value["1001"])

        val item = screen.koin<AudioPlayerWrapper>().toEvroLioAudioPlayerItem(screen.episode)
        val source = runBlocking { screen.koin<MusicSourceResolver>().updateAudioPlayerItem(item) }
        assertEquals(audio.path, source.item.url)

        screen.downloadButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { row() == null && !audio.exists() && !cover.exists() }
        assertNull(row())
        assertFalse(audio.exists() || cover.exists())

        val refused = screen.episode.copy(file = StandIns.content.baseUrl() + "/media/episode-1001.mp3")
        screen.activity.addEpisodeToDownloads(refused, false, EventScreenType.DETAIL_PAGE)
        settleOnline("FAILED")
        assertEquals("FAILED", row()?.status)
        val banner = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.messageTextView).text
        assertEquals(screen.activity.getString(R.string.download_download_error) + ": What is an atom", banner)
    }
}
