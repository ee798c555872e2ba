/*
 * Keeps local episode play states in step with the server whenever an account event arrives, after
 * a two second debounce so that a burst of events causes one round. For each event that passes the
 * login, profile and skip-flag checks, remote states are fetched and merged into local storage
 * where they are newer, and then local states not yet synced are handed to PlayStateSender.
 * synchronizerJob is a cold flow, so none of this runs until something collects it. The shared
 * flag shouldIgnorePlayStateSyncOnStart lets a caller skip one round.
 */
package pl.privozo.onetaudio.core.internal.playstate

import androidx.lifecycle.asFlow
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.dto.PlayStateResponseDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

@OptIn(FlowPreview::class)
internal class PlayStateSynchronizer(
    private val accountService: AccountService,
    private val playStateRepository: PlayStateRepository,
    private val playStateSender: PlayStateSender
) {
    /**
     * When true, the next event that gets through the debounce skips the fetch and the send. Both
     * branches reset it to false, so setting it suppresses a single event only.
     */
    var shouldIgnorePlayStateSyncOnStart = false

    /**
     * Start synchronizer for handle remote play state synchronization
     * based on account events
     * */
    val synchronizerJob = accountService.accountEvent.asFlow()
        .debounce(2000L)
        .onEach { event ->
            RingLogger.info("SynchronizerJob start with account event: $event", OnetAudioRingLogCategory.PLAY_STATE)

            when {
                // The sync runs only if the user is logged in, a profile exists and the skip flag
                // is off. Otherwise the event only clears the flag.
                !accountService.isLogged() || accountService.profile == null || shouldIgnorePlayStateSyncOnStart -> {
                    shouldIgnorePlayStateSyncOnStart = false
                }
                else -> {
                    RingLogger.info(
                        "Start fetch in SynchronizerJob remote play states and save new. Then update exists play states",
                        OnetAudioRingLogCategory.PLAY_STATE
                    )
                    // Fetched states are saved with inSync = true before the send step runs.
                    fetchRemoteStatesSaveNewThenUpdateExists()
                    playStateSender.sendAllLocalNotSyncStates(playStateRepository)
                    shouldIgnorePlayStateSyncOnStart = false
                }
            }
        }.flowOn(Dispatchers.Default)

    private suspend fun fetchPlayStates(): List<PlayStateResponseDTO> {
        // The profile email is read again here, after the earlier null check.
        return playStateRepository.fetchPlayStates(accountService.profile?.email)
    }

    /**
     * Fetch remote states, save it if its not, then update if remote audioclubState is newer than local (check last playback local and remote)
     * */
    private suspend fun fetchRemoteStatesSaveNewThenUpdateExists() {
        RingLogger.info("Fetch remote states, save new and update exists", OnetAudioRingLogCategory.PLAY_STATE)

        val playStates = fetchPlayStates()

        // Local states are keyed by id so that each remote episode_id can be looked up. If ids
        // repeat, associateBy keeps the last state.
        val storedAudioclubState = playStateRepository.getStates().associateBy {
            it.id
        }

        val toSaveStates = playStates.mapNotNull {
            val stateFromMemory = storedAudioclubState[it.episode_id?.toLong()]
            // A missing last_playback_at counts as 0.
            val lastPlaybackRemote = it.last_playback_at?.let { lastPlaybackAt ->
                PlayStateDate.convertUTCStringToLocalDateMillis(lastPlaybackAt)
            } ?: 0L

            RingLogger.info("Fetched state Local: $stateFromMemory, remote: $it", OnetAudioRingLogCategory.PLAY_STATE)

            // The remote state wins if there is no local state, the local time is 0 or negative,
            // or the local time is strictly older. For example, local 1000 and remote 1500 saves
            // the remote state, while equal times keep the local one.
            if (stateFromMemory == null || stateFromMemory.lastPlaybackAt <= 0 || stateFromMemory.lastPlaybackAt < lastPlaybackRemote) {
                // Remote entries without an episode_id produce null and are dropped by mapNotNull.
                it.episode_id?.toLong()?.let { episodeId ->
                    RingLogger.info("Save fetched remote state with episodeId: $episodeId, lastPlaybackRemote: $lastPlaybackRemote because it's newer", OnetAudioRingLogCategory.PLAY_STATE)

                    // A missing timestamp becomes 0 and a missing fully_played becomes false.
                    AudioclubEpisodeState(
                        id = episodeId,
                        progress = it.timestamp ?: 0L,
                        fullyPlayed = it.fully_played ?: false,
                        lastPlaybackAt = lastPlaybackRemote,
                        inSync = true
                    )
                }
            } else {
                null
            }
        }

        // The repository write is skipped when no remote state is newer.
        if (toSaveStates.isEmpty()) return

        playStateRepository.saveEpisodeStates(toSaveStates)
    }
}
