package pl.privozo.onetaudio.core.ui.library

import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.ui.dialog.DownloadedEpisodeSettingsDialog

internal class LibraryFragmentDownloadedEpisodeSettingsDialogDelegate(private val fragment: LibraryFragment) :
    DownloadedEpisodeSettingsDialog.Delegate {

    /**
     * Removal from this dialog always shows a snackbar and is reported under the library screen
     * type.
     */
    override fun onRemoveFromDownload(downloadedEpisode: DownloadedEpisode) {
        fragment.removeEpisodeFromDownloads(
            downloadedEpisode = downloadedEpisode.toPlayerItem(true).toEpisodeDTO,
            showSnackbar = true,
            eventScreenType = EventScreenType.LIBRARY,
            callback = ::unitCallback
        )
    }

    private companion object {
        /**
         * Drops the removal result, so nothing here reacts to success or failure.
         */
        fun unitCallback(result: Boolean) = Unit
    }
}
