/*
 * Builds the player's context menu for the current item, shown or hidden by subscription, login,
 * download, observed and queue state. The init block starts two collectors on a main-thread scope
 * that keep local caches of downloaded episodes and episode states current. updateContextMenuItems
 * reads the downloaded cache plus repository and paywall state at call time and filters the
 * offered items. Selections are forwarded to contextMenuLiveData for observers to act on.
 */
package pl.privozo.onetaudio.core.player

import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerContextMenuHandler
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.internal.ui.context_menu.ContextMenuItem
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeStateDao
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.ui.library.DownloadedEpisodeWithExtras
import pl.privozo.onetaudio.core.utils.SingleLiveEvent

class OnetAudioContextMenuHandler : KoinComponent, EvroLioAudioPlayerContextMenuHandler {

    private val paywallService: PaywallService by inject()
    private val accountService: AccountService by inject()
    private val episodeRepository: EpisodeRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val queueRepository: QueueRepository by inject()
    private val episodeStateDao: AudioclubEpisodeStateDao by inject()

    /**
     * With a SupervisorJob, a failure in one collector does not cancel the other through the
     * shared parent job.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Replaced on each emission. It stays empty until the first emission, so until then every
     * episode is treated as not downloaded.
     */
    private var downloadedEpisodes: List<DownloadedEpisodeWithExtras> = emptyList()

    var favouritePodcasts: List<FormatDTO> = emptyList()

    private var episodeStates: List<AudioclubEpisodeState> = emptyList()

    val contextMenuLiveData: SingleLiveEvent<ContextMenuItem> = SingleLiveEvent()

    init {
        mainScope.launch {
            RingLogger.info("OnetAudioContextMenuHandler init")
            episodeRepository
                .getDownloadedEpisodeWithExtras()
                .collect { result ->
                    downloadedEpisodes = if (result.isFailure) {
                        emptyList()
                    } else {
                        result.getOrThrow()
                    }
                }
        }
        // Keeps episodeStates in step with the DAO flow for as long as the scope lives.
        mainScope.launch {
            episodeStateDao
                .getAllFlow()
                .collect { episodeStates = it }
        }
    }

    override fun onContextMenuItemSelected(item: ContextMenuItem) {
        RingLogger.info("Context menu item selected: $item", RingLogCategory.UI)
        contextMenuLiveData.value = item
    }

    override fun updateContextMenuItems(
        currentPlayerItem: EvroLioAudioPlayerItem,
        availableContextMenuItems: List<ContextMenuItem>
    ): List<ContextMenuItem> {
        RingLogger.info("Update context menu items for item: $currentPlayerItem", RingLogCategory.UI)
        // Player ids are strings. A non-numeric id becomes null and then matches no downloaded,
        // observed or queued entry that has a non-null id.
        val episodeId = currentPlayerItem.id.toLongOrNull()
        val podcastId = currentPlayerItem.seriesId?.toLongOrNull()
        // A missing subscription status counts as inactive.
        val isActiveSubscription = paywallService.subscriptionStatus.value?.isActive() == true
        // Premium needs both an active subscription and a logged-in account. Observed actions
        // below need only the login.
        val isPremium = isActiveSubscription && accountService.isLogged()
        val isNoneDownloaded = downloadedEpisodes.none { it.downloadedEpisode.episodeId == episodeId }
        val isNotInObserved = settingsRepository.favouritePodcasts.none { podcastId == it.id }
        val isNotInMyEpisodes = queueRepository.myEpisodesFromSharedPreferences.none { episodeId == it }

        // Example: a logged-in user without a subscription, on a downloaded episode that is not
        // observed. Download, RemoveFromDownloaded, MarkAsPlayed and both My Episodes items are
        // dropped. AddToObserved stays, RemoveFromObserved is dropped, and unlisted items pass.
        return availableContextMenuItems.filter {
                when (it) {
                    ContextMenuItem.Download -> isNoneDownloaded && isPremium
                    ContextMenuItem.RemoveFromDownloaded -> !isNoneDownloaded && isPremium
                    is ContextMenuItem.AddToObserved -> isNotInObserved && accountService.isLogged()
                    is ContextMenuItem.RemoveFromObserved -> !isNotInObserved && accountService.isLogged()
                    ContextMenuItem.MarkAsPlayed -> isPremium
                    // MarkAsUnplayed is dropped regardless of state.
                    ContextMenuItem.MarkAsUnplayed -> false
                    ContextMenuItem.AddToMyEpisodes -> isNotInMyEpisodes && isPremium
                    ContextMenuItem.RemoveFromMyEpisodes -> !isNotInMyEpisodes && isPremium
                    else -> true
                }
            }
    }
}
