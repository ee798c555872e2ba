/*
 * Saves an episode's play state through the repository and emits the reply to LiveData observers.
 */
package pl.privozo.onetaudio.core.ui

import androidx.lifecycle.LiveDataScope
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.Reply

internal suspend fun MainViewModel.updateEpisodeStateAndEmit(
    scope: LiveDataScope<Reply<AudioclubEpisodeState>>,
    state: AudioclubEpisodeState,
) {
    val result = playStateRepository.updateEpisodeState(state)
    // Emits only after the update returns, so observers get the stored result.
    scope.emit(result)
}
