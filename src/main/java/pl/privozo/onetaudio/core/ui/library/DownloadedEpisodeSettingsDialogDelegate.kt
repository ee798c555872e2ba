/*
 * Forwards the downloaded-episode settings dialog's remove action to the library fragment. The
 * episode goes through a conversion to an episode DTO, and the removal is reported as a
 * context-menu action on the library screen.
 */
package pl.privozo.onetaudio.core.ui.library

import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.ui.dialog.DownloadedEpisodeSettingsDialog

internal class DownloadedEpisodeSettingsDialogDelegate(private val fragment: LibraryFragment) :
    DownloadedEpisodeSettingsDialog.Delegate {

    /**
     * Removal from this dialog counts as a context-menu action and is reported under the library
     * screen type.
     */
    override fun onRemoveFromDownload(downloadedEpisode: DownloadedEpisode) {
        // The result of the removal is dropped, because the completion passed here ignores it.
        fragment.removeEpisodeFromDownloads(
            episode = downloadedEpisode.toPlayerItem(true).toEpisodeDTO,
            inContextMenu = true,
            screenType = EventScreenType.LIBRARY,
            completion = ::unitCallback
        )
    }

    private companion object {
        /**
         * Takes the Boolean that the completion parameter requires and returns Unit whether the
         * removal succeeded or not.
         */
        fun unitCallback(result: Boolean) = Unit
    }
}
