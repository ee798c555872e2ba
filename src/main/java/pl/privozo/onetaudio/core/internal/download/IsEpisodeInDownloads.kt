package pl.privozo.onetaudio.core.internal.download

import pl.privozo.onetaudio.core.data.local.DownloadStatus
import pl.privozo.onetaudio.core.ui.PlayerItem

/**
 * Checks if the episode is in downloads with any status but the excluded one and stores result in
 * the completion block
 *
 * @param playerItem Episode to be checked
 * @param excludedDownloadStatus A download with this status counts as not in downloads
 * @param completion Completion block with [Boolean] value
 */
internal fun DownloadManager.isEpisodeInDownloads(
    playerItem: PlayerItem,
    excludedDownloadStatus: DownloadStatus,
    completion: (Boolean) -> Unit,
) = uiLaunch {
    // The result depends on both the episode id and the excluded DownloadStatus, not on the id
    // alone.
    val result = episodeRepository.isEpisodeInDownloads(playerItem.episodeId, null) &&
        !episodeRepository.isEpisodeInDownloads(playerItem.episodeId, excludedDownloadStatus)
    completion(result)
}
