/*
 * Tells DiffUtil how to compare queue episodes: items match by episode DTO id, and matched items
 * count as unchanged only when the DTO, download, my-episodes and queue flags, and episode state
 * are all equal.
 */
package pl.privozo.onetaudio.core.ui.library

import androidx.recyclerview.widget.DiffUtil
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras

internal class LibraryEpisodeQueueDiffCallback : DiffUtil.ItemCallback<EpisodeWithExtras>() {

    override fun areItemsTheSame(oldItem: EpisodeWithExtras, newItem: EpisodeWithExtras): Boolean {
        return oldItem.episodeDTO.id == newItem.episodeDTO.id
    }

    override fun areContentsTheSame(
        oldItem: EpisodeWithExtras,
        newItem: EpisodeWithExtras
    ): Boolean {
        return oldItem.episodeDTO == newItem.episodeDTO &&
        oldItem.downloadedEpisode == newItem.downloadedEpisode &&
        oldItem.inMyEpisodes == newItem.inMyEpisodes &&
        oldItem.inPlayerQueue == newItem.inPlayerQueue &&
            newItem.episodeState == oldItem.episodeState
    }
}
