/*
 * Uploads local episode play states for the logged-in user. send maps each state to a DTO, with
 * its last playback time as a UTC string, and passes the DTOs with the profile email to the
 * repository. sendAllLocalNotSyncStates sends each state the repository returns as old, and marks
 * them in sync only when send returned a response.
 */
package pl.privozo.onetaudio.core.internal.playstate

import com.evrolio.logger.RingLogger
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.dto.PlayStateDTO
import pl.privozo.onetaudio.core.data.remote.dto.PlayStateResponseDTO
import pl.privozo.onetaudio.core.data.remote.dto.PlayStatesDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

internal class PlayStateSender(
    private val accountService: AccountService,
) {

    private fun getEmail() = accountService.profile?.email ?: ""

    /**
     * This needs both a login and a loaded profile, so send never reaches getEmail's empty
     * fallback.
     */
    private fun isNotLoggedIn() = !accountService.isLogged() || accountService.profile == null

    suspend fun send(
        episodeRepository: PlayStateRepository,
        episodes: List<AudioclubEpisodeState>,
    ): List<PlayStateResponseDTO>? {
        if (isNotLoggedIn()) {
            RingLogger.info("Send finish because not logged in", OnetAudioRingLogCategory.PLAY_STATE)
            return null
        }
        // An empty list also returns null, which sendAllLocalNotSyncStates treats as not sent.
        if (episodes.isEmpty()) {
            RingLogger.info("Send finish because episodes is empty", OnetAudioRingLogCategory.PLAY_STATE)
            return null
        }

        RingLogger.info("Send: $episodes", OnetAudioRingLogCategory.PLAY_STATE)

        val mappedEpisodes = episodes.map {
            PlayStateDTO(
                it.id,
                it.progress,
                it.fullyPlayed,
                PlayStateDate.convertLocalDateToUTCString(it.lastPlaybackAt),
                it.inSync
            )
        }

        val playStates = PlayStatesDTO(mappedEpisodes)

        return episodeRepository.sendPlayStates(playStates, getEmail())
    }

    suspend fun sendAllLocalNotSyncStates(repository: PlayStateRepository) {
        RingLogger.info("Send all local not synced episode states", OnetAudioRingLogCategory.PLAY_STATE)

        val audioclubEpisodeStates = repository.getAllOldEpisodeStates()

        RingLogger.info("Send to server local not synced episode states: $audioclubEpisodeStates", OnetAudioRingLogCategory.PLAY_STATE)
        // A null result, whether from a skip or from the repository, leaves each state's inSync
        // unchanged.
        if (send(repository, audioclubEpisodeStates) == null) return
        // onEach is used only for its side effect, and each state is saved one at a time after its
        // inSync is set.
        audioclubEpisodeStates.onEach {
            it.inSync = true
            repository.updateEpisodeState(it)
        }
    }
}
