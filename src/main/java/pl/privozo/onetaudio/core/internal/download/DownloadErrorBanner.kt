package pl.privozo.onetaudio.core.internal.download

/**
 * Simple wrapper to show banner when downloading an episode fails
 *
 * @param downloadData DownloadData which failed to download
 */
internal fun DownloadManager.showDownloadErrorBanner(downloadData: DownloadManager.DownloadData) {
    // Only the episode title is taken from the failed download data.
    showBannerEpisodeDownloadFailed(downloadData.playerItem.title)
}
