/*
 * Applies each emitted queue result to the library fragment. On success it fills the queue
 * adapter, and on failure it clears the list and shows the no-connection view.
 */
package pl.privozo.onetaudio.core.ui.library

import kotlinx.coroutines.flow.FlowCollector
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras

internal class EpisodeQueueCollector(private val fragment: LibraryFragment) :
    FlowCollector<Result<List<EpisodeWithExtras>>> {

    override suspend fun emit(value: Result<List<EpisodeWithExtras>>) {
        if (value.isSuccess) {
            val episodes = value.getOrNull()
            // A null or empty success shows the empty-queue view and sets an empty list.
            fragment.setNoEpisodeQueueVisible(episodes == null || episodes.isEmpty())
            fragment.episodeQueueAdapter.setEpisodesList(episodes.orEmpty())
        } else {
            // A failure clears the queue, but the empty-queue view keeps whatever visibility it
            // had before.
            fragment.episodeQueueAdapter.setEpisodesList(emptyList())
            fragment.setNoConnectionViewVisible(true)
        }
    }
}
