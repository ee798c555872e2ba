/*
 * Adds, cancels and removes episode downloads for a screen, pairing each DownloadManager call with
 * an analytics event and, for adds and removals, a banner. Implementers supply the download
 * manager, the analytics logger and a coroutine scope, while the banner methods and viewContext
 * come from BannerNotificationsInterface. Removal first goes through a confirmation step, and its
 * yes/no answer is passed to the caller's completion. The removal, its banner and its analytics
 * event happen only after a yes.
 */
package pl.privozo.onetaudio.core.internal.download

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.local.DownloadStatus
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.ui.base.BannerNotificationsInterface

interface DownloadActionHandler : BannerNotificationsInterface {

    val downloadManager: DownloadManager
    val podcastEpisodeAnalytics: PodcastEpisodeAnalytics
    val coroutineScope: CoroutineScope

    // region - Actions

    fun addEpisodeToDownloads(
        episodeDTO: EpisodeDTO,
        isInContextMenu: Boolean,
        screenType: EventScreenType
    ) {
        // The membership check is issued before the add is requested. It ignores FAILED entries,
        // so retrying a failed download still counts as new and gets the "added" banner.
        downloadManager.isEpisodeInDownloads(
            episodeDTO.toPlayerItem,
            excludedDownloadStatus = DownloadStatus.FAILED,
            this::onEpisodeInDownloadsChecked
        )
        downloadManager.addEpisodeToDownloads(episodeDTO.toPlayerItem, isInContextMenu, false, screenType)
        // Always logged with inPlayer = false, since this path is never used from the player.
        podcastEpisodeAnalytics.logEpisodeAddedToDownloads(
            episodeDTO, screenType, isInContextMenu, inPlayer = false
        )
    }

    fun cancelEpisodeDownloading(
        episode: EpisodeDTO,
        isInContextMenu: Boolean,
        screenType: EventScreenType
    ) {
        downloadManager.cancelEpisodeDownloading(episode.id)
        podcastEpisodeAnalytics.logEpisodeCancelDownloading(
            episode, screenType, isInContextMenu, inPlayer = false
        )
    }

    fun removeEpisodeFromDownloads(
        episode: EpisodeDTO,
        inContextMenu: Boolean,
        screenType: EventScreenType,
        context: Context? = null,
        inPlayer: Boolean = false,
        completion: (Boolean) -> Unit
    ) {
        // In a context menu no dialog appears and removal goes ahead at once. Otherwise the user's
        // choice from the dialog decides.
        showShouldRemoveDownloadedEpisodeDialog(inContextMenu, context) { shouldRemove ->
            if (shouldRemove) {
                downloadManager.removeEpisodeFromDownloads(episode.id)
                showBannerEpisodeRemovedFromDownloads()
                podcastEpisodeAnalytics.logEpisodeRemovedFromDownloads(
                    episode,
                    screenType,
                    inContextMenu,
                    inPlayer
                )
                completion(true)
            } else {
                completion(false)
            }
        }
    }

    // endregion

    // region - Helpers

    // Shows the "added" banner only when the episode was not already downloaded
    private fun onEpisodeInDownloadsChecked(isInDownloads: Boolean) {
        if (isInDownloads) return
        // The banner is posted to Dispatchers.Main on the implementer's scope, so the UI work runs
        // on the main thread whichever thread delivers the callback.
        coroutineScope.launch(Dispatchers.Main) { showBannerEpisodeAddedToDownloads() }
    }

    fun showShouldRemoveDownloadedEpisodeDialog(inContextMenu: Boolean, viewContext: Context?, completion: (Boolean) -> Unit) {
        if (inContextMenu) {
            completion(true)
            return
        }

        // An explicitly passed context is used first, then the handler's own viewContext. If
        // neither exists, the method returns without a dialog and without calling completion.
        val currentViewContext = viewContext ?: this.viewContext ?: return

        AlertDialog.Builder(currentViewContext).apply {
            setTitle(R.string.download_should_remove_title)
            setMessage(R.string.download_should_remove_message)
            // The buttons only forward true or false. Dismissing the dialog any other way triggers
            // neither listener, so completion is not called.
            setPositiveButton(R.string.download_should_remove_remove_button) { di, i -> onRemoveDownloadConfirmed(completion, di, i) }
            setNegativeButton(R.string.button_cancel) { di, i -> onRemoveDownloadCancelled(completion, di, i) }
            create().show()
        }
    }

    private fun onRemoveDownloadConfirmed(completion: (Boolean) -> Unit, di: DialogInterface, i: Int) {
        completion(true)
    }

    private fun onRemoveDownloadCancelled(completion: (Boolean) -> Unit, di: DialogInterface, i: Int) {
        completion(false)
    }

    // endregion
}
