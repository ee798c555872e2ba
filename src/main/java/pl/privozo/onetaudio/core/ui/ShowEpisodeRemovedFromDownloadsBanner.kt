/*
 * Forwards to the activity's banner for an episode removed from downloads.
 */
package pl.privozo.onetaudio.core.ui

internal suspend fun MainActivity.showEpisodeRemovedFromDownloadsBanner() = with(this) {
    showBannerEpisodeRemovedFromDownloads()
}
