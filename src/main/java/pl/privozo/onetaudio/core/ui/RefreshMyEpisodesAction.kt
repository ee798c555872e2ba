/*
 * Triggers a fetch of my episodes through the view model's queue repository, with the flag set to
 * true.
 */
package pl.privozo.onetaudio.core.ui

import kotlinx.coroutines.CoroutineScope

internal class RefreshMyEpisodesAction(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.queueRepository.getMyEpisodes(true)
    }
}
