package pl.privozo.onetaudio.core.internal.download

import pl.privozo.onetaudio.core.data.local.DownloadStatus
import pl.privozo.onetaudio.core.ui.PlayerItem

/**
 * Checks if the episode is downloaded and stores result in the completion block
 *
 * @param playerItem Episode to be checked
 * @param completion Completion block with [Boolean] value
 */
internal fun DownloadManager.isEpisodeInDownloads(
    playerItem: PlayerItem,
    status: DownloadStatus,
    completion: (Boolean) -> Unit,
) = uiLaunch {
    // The result depends on both the episode id and the requested DownloadStatus, not on the id
    // alone.
    val result = episodeRepository.isEpisodeInDownloads(playerItem.episodeId, status)
    completion(result)
}
