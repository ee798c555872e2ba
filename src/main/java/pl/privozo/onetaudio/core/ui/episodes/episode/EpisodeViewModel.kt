/*
 * Builds the state of one episode's detail screen and turns the screen's actions into one-off
 * events. episodeFlow merges six sources into a Result holding an EpisodeState: the details reply,
 * the stored play state, the downloads, the my-episodes and queue id lists, the now-playing id and
 * the subscription status. That work runs on the IO dispatcher. The click handlers send
 * EpisodeEvent values into a channel that the screen reads through viewEvents. The constructor's
 * episode is shared state: episodeFlow writes currentPosition and inPlayerQueue onto it, and the
 * handlers pass it on, so events sent after an emission carry those values.
 */
package pl.privozo.onetaudio.core.ui.episodes.episode

import androidx.lifecycle.viewModelScope
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDetailsDTO
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastEpisodeData
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.player.MusicServiceConnection
import pl.privozo.onetaudio.core.ui.base.BaseViewModel
import pl.privozo.onetaudio.core.utils.PaidFeaturesAvailabilityResolver
import pl.privozo.onetaudio.core.utils.asStateFlow

internal class EpisodeViewModel(
    val episode: EpisodeDTO,
    queueRepository: QueueRepository,
    episodeRepository: EpisodeRepository,
    private val playStateRepository: PlayStateRepository,
    private val analytics: ActionsAnalytics,
    internal val paidFeaturesAvailabilityResolver: PaidFeaturesAvailabilityResolver,
    paywallService: PaywallService,
    musicServiceConnection: MusicServiceConnection,
) : BaseViewModel() {

    // Events

    private val _episodeEvents = Channel<EpisodeEvent>()
    /**
     * With receiveAsFlow, each event reaches one collector only. The handlers use trySend on a
     * default-capacity channel, so an event is only taken when a collector is already waiting for
     * it.
     */
    val viewEvents = _episodeEvents.receiveAsFlow()

    // Repository

    private val myEpisodesAndQueueFlow = combine(
        queueRepository.myEpisodesFlow,
        queueRepository.playerQueueFlow,
    ) { myEpisodes, playerQueue -> myEpisodes to playerQueue }

    /**
     * combine emits only after every source has emitted at least once, and then again whenever any
     * one of them changes.
     */
    val episodeFlow = combine(
        episodeRepository.getEpisodeDetailsFlow(episode.id, episode.type),
        playStateRepository.getEpisodeStateFlow(episode.id),
        episodeRepository.downloadedEpisodesFlow,
        myEpisodesAndQueueFlow,
        musicServiceConnection.nowPlayingFlow,
        paywallService.subscriptionStatus.asStateFlow(SubscriptionStatus.INACTIVE),
    ) { values ->
        // Flows are combined as an array, in the order listed above
        val subscriptionState = values[5] as SubscriptionStatus
        val nowPlaying = values[4] as String?
        val queueState = values[3] as Pair<List<Long>, List<Long>>
        val downloadedEpisodes = values[2] as List<DownloadedEpisode>
        val state = values[1] as AudioclubEpisodeState?
        val reply = values[0] as Reply<DataDTO<EpisodeDetailsDTO>>

        // Any status other than ERROR builds a state, so a reply without data still gives a
        // success whose details are null.
        if (reply.status != Reply.Status.ERROR) {

            // This apply changes the details object in place and also copies the position and the
            // queue flag onto the constructor's episode, which other handlers here pass on.
            var details = reply.data?.data?.apply {
                // The now-playing value is compared as text, so episode id 42 matches "42", and a
                // null value never matches.
                currentlyPlayed = nowPlaying == episode.id.toString()
                // With no stored play state, the position falls back to 0.
                currentPosition = state?.progress ?: 0
                episode.currentPosition = currentPosition
                inMyEpisodes = queueState.first.contains(episode.id)
                inPlayerQueue = queueState.second.contains(episode.id)
                episode.inPlayerQueue = inPlayerQueue
            }

            // The branches are checked in order: playing beats fully played, and fully played
            // beats fragment. For example, a fully played episode that is playing again shows
            // IsPlaying.
            val playbackState = when {
                details?.currentlyPlayed == true -> EpisodePlaybackState.IsPlaying
                state?.fullyPlayed == true -> EpisodePlaybackState.IsFullyPlayed
                details != null && details.isFragment(subscriptionState.isActive()) -> EpisodePlaybackState.isFragment
                else -> EpisodePlaybackState.Progress(
                    currentPosition = details?.currentPosition ?: 0L,
                    duration = details?.duration ?: 0L,
                )
            }

            // isPreview uses != false, so null details (null != false is true) count as a preview
            // until the details arrive.
            val post = EpisodeState(
                episodeDetails = details,
                title = if (episode.isArticle) episode.name else episode.format.name,
                name = episode.formattedAuthors,
                subtitle = if (!episode.isArticle) episode.name else "",
                description = details?.description ?: "",
                shortDescription = details?.short_description ?: "",
                publishedAt = details?.published_at ?: Date(),
                showMoreEpisodesButton = episode.shouldShowMoreEpisodesButton,
                authors = details?.authors ?: listOf(),
                thumbnailUrl = details?.thumbnail ?: "",
                isPreview = details?.isFragment(subscriptionState.isActive()) != false,
                isDownloadButtonVisible = paidFeaturesAvailabilityResolver.shouldDownloadButtonBeVisible,
                isQueueButtonVisible = paidFeaturesAvailabilityResolver.shouldQueueButtonBeVisible,
                isSettingsButtonVisible = paidFeaturesAvailabilityResolver.shouldSettingsButtonBeVisible,
                playbackState = playbackState,
                downloadedEpisode = downloadedEpisodes.firstOrNull { it.episodeId == episode.id },
                inMyEpisodes = details?.inMyEpisodes ?: false,
                inPlayerQueue = details?.inPlayerQueue ?: false,
            )
            Result.success(post)

        } else {
            // A failure does not end the flow, so a later non-error reply emits a success again.
            Result.failure(
                Exception(
                    "EpisodeViewModel.episodeFlow: Unable to get episodeDetail for ${episode.id}",
                ),
            )
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The episode's duration is passed as its progress, together with fullyPlayed = true. The call
     * runs in viewModelScope, so it is cancelled when the view model is cleared.
     */
    fun episodeStateFullyPlayed(episode: EpisodeDTO) {
        viewModelScope.launch {
            playStateRepository.getUpdatedEpisodeState(
                episodeId = episode.id,
                progress = episode.duration,
                fullyPlayed = true,
            )
        }
    }

    fun inMyEpisodesStatusChanged(inQueue: Boolean) {
        // This only sets the flag on the constructor's episode. The inMyEpisodes value in the
        // emitted state comes from queueRepository through episodeFlow.
        episode.inMyEpisodes = inQueue
    }

    // Analytics

    fun linkClicked(link: String) {
        // The event always describes the constructor's episode, whichever link was tapped.
        analytics.linkTapped(
            url = link,
            episode = episode.toPodcastEpisodeData(),
        )
    }

    // Events

    fun onNavigateToPodcastsClicked(episodeDetails: EpisodeDetailsDTO?) {
        // Null details, for example before the details have loaded, send no event.
        if (episodeDetails == null) return

        // Brand is checked first, so details that have both a brand and a podcast navigate to the
        // brand. If neither is present, nothing is sent.
        when {
            episodeDetails.brand != null -> {
                _episodeEvents.trySend(EpisodeEvent.NavigateToBrand(episodeDetails.brand))
            }
            episodeDetails.podcast != null -> {
                _episodeEvents.trySend(EpisodeEvent.NavigateToPodcast(episodeDetails.podcast))
            }
        }
    }

    fun onPlayClicked() {
        // The player item is built from the constructor's episode, whose currentPosition is the
        // one episodeFlow last wrote.
        _episodeEvents.trySend(EpisodeEvent.Play(episode.toPlayerItem))
    }

    fun onPlayAsNextClicked() {
        // The event carries the shared episode, including the inPlayerQueue value that episodeFlow
        // last copied onto it.
        _episodeEvents.trySend(EpisodeEvent.PlayAsNext(episode))
    }

    fun onShareClicked() {
        _episodeEvents.trySend(EpisodeEvent.ShareEpisode(ShareData(episode), EventScreenType.DETAIL_PAGE, false))
    }

    fun onSettingsClicked() {
        _episodeEvents.trySend(EpisodeEvent.ShowSettingsDialog(episode))
    }
}
