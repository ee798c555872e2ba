/*
 * Tells a RecyclerView list differ how to compare entries of mixed types: episodes, podcast
 * details and episodes with extras. areItemsTheSame matches entries by id within one type, and
 * areContentsTheSame decides whether a matched entry must be redrawn.
 */
package pl.privozo.onetaudio.core.ui.podcasts.podcast

import androidx.recyclerview.widget.DiffUtil
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO

/**
 * Podcast element diff callback.
 */
class PodcastElementDiffCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * Identity only checks ids, so an episode whose fields changed is still the same item and is
     * passed on to areContentsTheSame.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is EpisodeDTO && newItem is EpisodeDTO -> {
                oldItem.id == newItem.id
            }
            oldItem is PodcastDetailsDTO && newItem is PodcastDetailsDTO -> {
                oldItem.id == newItem.id
            }
            oldItem is EpisodeWithExtras && newItem is EpisodeWithExtras -> {
                oldItem.episodeDTO.id == newItem.episodeDTO.id
            }
            else -> {
                // Entries of different types, or of any other type, never match, so DiffUtil
                // treats them as one removal plus one insertion.
                false
            }
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is EpisodeDTO && newItem is EpisodeDTO -> {
                oldItem == newItem
            }
            oldItem is PodcastDetailsDTO && newItem is PodcastDetailsDTO -> {
                oldItem == newItem
            }
            oldItem is EpisodeWithExtras && newItem is EpisodeWithExtras -> {
                // Besides the episode itself, each extra flag counts, so a change such as joining
                // the player queue rebinds the row even though the id stays the same.
                oldItem.episodeDTO == newItem.episodeDTO
                        && oldItem.downloadedEpisode == newItem.downloadedEpisode
                        && oldItem.inMyEpisodes == newItem.inMyEpisodes
                        && oldItem.inPlayerQueue == newItem.inPlayerQueue
                        && oldItem.episodeState == newItem.episodeState
            }
            else -> {
                false
            }
        }
    }
}
