/*
 * Tells the paging adapter how to match and compare episode rows. Matching uses the episode id,
 * and comparison checks the DTO and the per-user state shown on the row.
 */
package pl.privozo.onetaudio.core.ui.episodes

import androidx.recyclerview.widget.DiffUtil.ItemCallback

import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras

class EpisodeAdapterDiffCallback : ItemCallback<EpisodeWithExtras>() {
    override fun areItemsTheSame(oldItem: EpisodeWithExtras, newItem: EpisodeWithExtras): Boolean {
        // Rows are matched by id, so an updated episode keeps its row and is shown as changed
        // rather than removed and inserted.
        return oldItem.episodeDTO.id == newItem.episodeDTO.id
    }

    override fun areContentsTheSame(oldItem: EpisodeWithExtras, newItem: EpisodeWithExtras): Boolean {
        // A row is rebound when any of these five values differs, even if the DTO is unchanged,
        // for example when a download finishes.
        return oldItem.episodeDTO == newItem.episodeDTO &&
                oldItem.downloadedEpisode == newItem.downloadedEpisode &&
                oldItem.inMyEpisodes == newItem.inMyEpisodes &&
                oldItem.inPlayerQueue == newItem.inPlayerQueue &&
                oldItem.episodeState == newItem.episodeState
    }
}
