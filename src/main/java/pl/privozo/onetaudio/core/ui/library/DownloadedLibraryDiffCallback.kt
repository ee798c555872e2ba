/*
 * Tells DiffUtil how to compare downloaded-episode rows: rows match by episode id, and a matched
 * row is redrawn when any of its four fields differs.
 */
package pl.privozo.onetaudio.core.ui.library

import androidx.recyclerview.widget.DiffUtil

internal class DownloadedLibraryDiffCallback : DiffUtil.ItemCallback<DownloadedEpisodeWithExtras>() {

    override fun areItemsTheSame(
        oldItem: DownloadedEpisodeWithExtras,
        newItem: DownloadedEpisodeWithExtras
    ): Boolean {
        return oldItem.downloadedEpisode.episodeId == newItem.downloadedEpisode.episodeId
    }

    override fun areContentsTheSame(
        oldItem: DownloadedEpisodeWithExtras,
        newItem: DownloadedEpisodeWithExtras
    ): Boolean {
        // These are the four properties a data-class equals would compare, so a change in queue
        // membership or playback state alone still rebinds the row.
        return oldItem.downloadedEpisode == newItem.downloadedEpisode
                && oldItem.inMyEpisodes == newItem.inMyEpisodes
                && oldItem.inPlayerQueue == newItem.inPlayerQueue
                && oldItem.episodePlaybackState == newItem.episodePlaybackState
    }
}
