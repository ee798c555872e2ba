/*
 * Applies each emitted downloads result to the library fragment. It submits the episode list to
 * the downloads adapter and shows the no-downloads view when nothing is available.
 */
package pl.privozo.onetaudio.core.ui.library

import kotlinx.coroutines.flow.FlowCollector

internal class DownloadedEpisodesCollector(private val fragment: LibraryFragment) :
    FlowCollector<Result<List<DownloadedEpisodeWithExtras>>> {

    override suspend fun emit(value: Result<List<DownloadedEpisodeWithExtras>>) {
        // A failed result looks the same as an empty library: the list is cleared and the
        // no-downloads view is shown.
        if (value.isFailure) {
            fragment.downloadedEpisodesAdapter.submitList(emptyList())
            fragment.setNoDownloadsVisible(true)
        } else {
            // A successful but null value becomes an empty list, so the empty view is shown. With
            // three episodes, the view is hidden and all three are submitted.
            val downloadedEpisodes = value.getOrNull().orEmpty()
            fragment.setNoDownloadsVisible(downloadedEpisodes.isEmpty())
            fragment.downloadedEpisodesAdapter.submitList(downloadedEpisodes)
        }
    }
}
