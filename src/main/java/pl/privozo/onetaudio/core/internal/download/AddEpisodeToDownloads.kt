/*
 * Queues an episode for download by building its audio and cover file paths under filesDirectory,
 * keyed by episode id. It then records a DownloadData in downloadQueue under the audio path and
 * creates or resumes the stored download record. Finally it starts both file downloads on the main
 * dispatcher.
 */
package pl.privozo.onetaudio.core.internal.download

import com.evrolio.logger.RingLogger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

internal fun DownloadManager.addEpisodeToDownloads(
        playerItem: PlayerItem,
        isContextMenu: Boolean,
        inPlayer: Boolean,
        screenType: EventScreenType,
) = uiLaunch {
    RingLogger.info("Episode: $playerItem added to downloads", OnetAudioRingLogCategory.DOWNLOAD)

    val downloadSourceUrl = playerItem.audioUrl
    // The cover URL falls back to formatArt when coverUrl is null.
    val downloadImageUrl = playerItem.coverUrl ?: playerItem.formatArt ?: ""
    // The IMG suffix keeps the cover path apart from the audio path: episode 42 gives files 42IMG
    // and 42.
    val imagePath = File(filesDirectory, "${playerItem.episodeId}IMG").path
    val destinationPath = File(filesDirectory, playerItem.episodeId.toString()).path

    DownloadManager.DownloadData(
        playerItem = playerItem,
        destinationFilePath = destinationPath,
        coverImagePath = imagePath,
        0,
    ).also {
        downloadQueue[destinationPath] = it

        // A new record is created only when none exists for this id, so adding the episode again
        // resumes the existing record.
        if (episodeRepository.getDownloadedEpisodeByEpisodeId(playerItem.episodeId) == null) {
            createDownloadedEpisode(it)
        } else {
            resumeDownloadedEpisode(it)
        }
    }

    withContext(Dispatchers.Main) {
        // The cover downloads first with no banner, so only the audio download can show one.
        downloadFile(
            fileUrl = downloadImageUrl,
            destinationPath = imagePath,
            shouldShowBanner = false,
            isContextMenu = isContextMenu,
            inPlayer = inPlayer,
            screenType = screenType,
        )
        downloadFile(
            fileUrl = downloadSourceUrl,
            destinationPath = destinationPath,
            shouldShowBanner = true,
            isContextMenu = isContextMenu,
            inPlayer = inPlayer,
            screenType = screenType,
        )
    }
}
