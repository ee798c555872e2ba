/*
 * Turns a stream of page indexes into UI states for episodes the user started but has not
 * finished. Each page index loads play states, and their ids drive a fetch of episode details.
 * Those details are then merged with downloads, my-episodes and queue ids, premium state and the
 * now-playing id. The fetch reply's status picks Error, Loading or Items, and the whole pipeline
 * runs on the IO dispatcher.
 */
package pl.privozo.onetaudio.core.ui.finish_playback

import androidx.lifecycle.asFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.internal.premium_state.PremiumStateProvider
import pl.privozo.onetaudio.core.internal.premium_state.PremiumStateWrapper
import pl.privozo.onetaudio.core.player.MusicServiceConnection
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras
import pl.privozo.onetaudio.core.utils.asBool

/**
 * Keeps no mutable state of its own, so each call to loadNotFinishedEpisodes builds its own
 * independent pipeline.
 */
class FinishPlaybackStateProvider internal constructor(
    private val episodeRepository: EpisodeRepository,
    private val queueRepository: QueueRepository,
    private val playStateRepository: PlayStateRepository,
    private val paywallService: PaywallService,
    private val premiumStateProvider: PremiumStateProvider,
    private val musicServiceConnection: MusicServiceConnection
) {
    fun loadNotFinishedEpisodes(pageFlow: Flow<Int>): Flow<NotFinishedEpisodesState> = flow {
        coroutineScope {
            // stateIn suspends until the first list of play states arrives, then shares it within
            // this scope, so the states feed both the details fetch and the combine below without
            // querying twice.
            val episodeState = pageFlow.getPageOfNotFinishedEpisodes().stateIn(this)

            // The pair carries the my-episodes ids first and the player queue ids second;
            // createSuccessState reads them in that order.
            val myEpisodesAndQueueFlow = combine(
                queueRepository.myEpisodesFlow,
                queueRepository.playerQueueFlow,
            ) { myEpisodes, queue ->
                myEpisodes to queue
            }

            // The vararg combine hands over an untyped array, so the casts below must match this
            // order of sources; nothing is emitted until every source has emitted at least once.
            combine(
                episodeState,
                episodeState.getEpisodes(),
                episodeRepository.downloadedEpisodesFlow,
                myEpisodesAndQueueFlow,
                premiumStateProvider.premiumStateWrapper.asFlow(),
                musicServiceConnection.nowPlayingFlow
            ) { values ->
                val states = values[0] as List<AudioclubEpisodeState>
                val reply = values[1] as Reply<DataDTO<List<EpisodeDTO>>>
                val downloadedEpisodes = values[2] as List<DownloadedEpisode>
                val myEpisodesAndQueue = values[3] as Pair<List<Long>, List<Long>>
                val premiumState = values[4] as PremiumStateWrapper
                // The now-playing value is compared against each episode id turned into a string.
                val nowPlaying = values[5] as String?

                when (reply.status) {
                    // An error or loading reply replaces the whole list, even when play states are
                    // already known.
                    Reply.Status.ERROR -> NotFinishedEpisodesState.Error
                    Reply.Status.LOADING -> NotFinishedEpisodesState.Loading
                    Reply.Status.SUCCESS -> createSuccessState(premiumState, reply, states, downloadedEpisodes, myEpisodesAndQueue, nowPlaying)
                }
            }.collect { state ->
                emit(state)
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * distinctUntilChanged on the id list means a progress-only change in the play states does not
     * trigger a refetch, and flatMapLatest drops an older fetch as soon as the ids change.
     */
    private fun Flow<List<AudioclubEpisodeState>>.getEpisodes(): Flow<Reply<DataDTO<List<EpisodeDTO>>>> =
        map { episodesStates ->
            val resultMap = episodesStates.map { it.id }
            resultMap
        }.distinctUntilChanged()
            .flatMapLatest { skippedPodcastIDs ->
                if (skippedPodcastIDs.isNotEmpty()) {
                    episodeRepository.getEpisodes(skippedPodcastIDs)
                        .asFlow()
                } else {
                    // With no ids, an immediate empty success is emitted, so the screen shows an
                    // empty Items state instead of staying in Loading.
                    flowOf(Reply.success(DataDTO<List<EpisodeDTO>>(emptyList())))
                }
            }

    /**
     * The limit grows with the page while the offset stays 0, so each page reloads all earlier
     * rows. If episodesOnPage were 20, page 0 would ask for 20 rows and page 2 for 60.
     */
    private fun Flow<Int>.getPageOfNotFinishedEpisodes(): Flow<List<AudioclubEpisodeState>> = flatMapLatest { pageIndex ->
        playStateRepository.getNotFullyPlayedEpisodes(
            (pageIndex + 1) * Config.finishPlaybackConfiguration.episodesOnPage,
            0,
        )
    }

    /** Maps every element to its position in this iterable. */
    private fun <T> Iterable<T>.indexMap(): Map<T, Int> {
        val map = mutableMapOf<T, Int>()
        // If an item appears more than once, its last index is the one kept.
        forEachIndexed { index, item ->
            map[item] = index
        }
        return map
    }

    private fun createSuccessState(
        premiumState: PremiumStateWrapper,
        reply: Reply<DataDTO<List<EpisodeDTO>>>,
        states: List<AudioclubEpisodeState>,
        downloadedEpisodes: List<DownloadedEpisode>,
        myEpisodesAndQueue: Pair<List<Long>, List<Long>>,
        nowPlaying: String?
    ): NotFinishedEpisodesState {
        // When ids repeat, associateBy keeps the last state for each id.
        val statesById = states.associateBy { it.id }
        val orderState = states.map { it.id }.indexMap()
        // Logging in alone is enough to count as able to load more.
        val canLoadMore = premiumState.isLogged || premiumState.status?.isActive() == true

        // Keeps only episodes that have a play state. Premium-only episodes pass only while the
        // paywall subscription is active, which is checked separately from premiumState. The sort
        // restores play-state order, because the reply may list episodes in another order.
        // getValue cannot fail here, since the filter has already ensured each id has a state.
        val episodes = reply.data?.data.orEmpty()
            .filter { episode ->
                statesById[episode.id] != null &&
                    (!episode.requires_premium.asBool || paywallService.subscriptionStatus.value?.isActive() == true)
            }
            .sortedBy { episode ->
                orderState[episode.id]
            }
            .map { episode ->
                EpisodeWithExtras(
                    episodeDTO = episode.copy(
                        file = episode.file ?: "",
                        currentPosition = statesById.getValue(episode.id).progress,
                        currentlyPlayed = nowPlaying == episode.id.toString(),
                    ),
                    downloadedEpisode = downloadedEpisodes.find {
                        // Each lookup here scans the whole list, so the cost grows with the number
                        // of episodes times the size of each list.
                        it.episodeId == episode.id
                    },
                    inPlayerQueue = myEpisodesAndQueue.second.any { it == episode.id },
                    inMyEpisodes = myEpisodesAndQueue.first.any { it == episode.id },
                    episodeState = states.firstOrNull { it.id == episode.id },
                )
            }

        // isMoreAvailable is true only when more can be loaded and the list exceeds
        // loggedUserPodcastsLimit.
        return NotFinishedEpisodesState.Items(
            items = episodes,
            isPremiumOrLoggedUser = canLoadMore,
            isMoreAvailable = canLoadMore &&
                episodes.size > Config.finishPlaybackConfiguration.loggedUserPodcastsLimit,
            settingsButtonVisible = premiumState.isLogged && premiumState.status?.isActive() == true,
        )
    }
}
