/*
 * Asks the queue repository to add the episode, then runs completion when it finishes.
 */
package pl.privozo.onetaudio.core.ui

internal suspend fun MainViewModel.addToMyEpisodesTask(episodeId: Long, completion: () -> Unit) {
    queueRepository.addToMyEpisodes(episodeId, 0) {
        completion()
    }
}
