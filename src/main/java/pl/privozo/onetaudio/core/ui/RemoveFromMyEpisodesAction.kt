/*
 * Removes one episode by ID from my episodes through the queue repository, then calls the
 * completion once the repository invokes its callback.
 */
package pl.privozo.onetaudio.core.ui

import kotlinx.coroutines.CoroutineScope

internal class RemoveFromMyEpisodesAction(
    private val viewModel: MainViewModel,
    private val episodeId: Long,
    private val completion: () -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.queueRepository.removeFromMyEpisodes(episodeId) { _ ->
            completion()
        }
    }
}
