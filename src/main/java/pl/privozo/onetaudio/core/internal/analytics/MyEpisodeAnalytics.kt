/*
 * Reports an episode being added to or removed from the user's episode list; both methods convert
 * the EpisodeDTO with toPodcastEpisodeData and attach it with two flags saying where the action
 * came from.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.internal.analytics.data.inContextMenu
import pl.privozo.onetaudio.core.internal.analytics.data.inPlayer
import pl.privozo.onetaudio.core.internal.analytics.data.episode
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastEpisodeData

interface MyEpisodeAnalytics {
    fun logMyEpisodeItemAdded(
        episode: EpisodeDTO,
        inContextMenu: Boolean,
        inPlayer: Boolean,
    ) {
        // Both flags are passed through unchanged, so the same event name covers every combination
        // of the two.
        Analytics.log("MY_EPISODES_ITEM_ADDED") {
            episode(episode.toPodcastEpisodeData())
            inContextMenu(inContextMenu)
            inPlayer(inPlayer)
        }
    }

    fun logMyEpisodeItemRemoved(
        episode: EpisodeDTO,
        inContextMenu: Boolean,
        inPlayer: Boolean,
    ) {
        Analytics.log("MY_EPISODES_ITEM_REMOVED") {
            episode(episode.toPodcastEpisodeData())
            inContextMenu(inContextMenu)
            inPlayer(inPlayer)
        }
    }
}
