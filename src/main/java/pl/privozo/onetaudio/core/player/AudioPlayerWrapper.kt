/*
 * Connects the app's episode and player-item models to the shared EvroLio audio player. It
 * converts each EpisodeDTO into an EvroLioAudioPlayerItem, choosing a paid or free category,
 * fragment or full playback and a publication id, and then passes it to the player's prepare,
 * play, queue and replace calls. Most player calls run on a main-thread coroutine scope. The last
 * item is stored in SettingsRepository through currentPlayerItem. initialize restores that item,
 * or else prepares the newest episode of the default podcast, and then marks player migration as
 * done.
 */
package pl.privozo.onetaudio.core.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerContentCategory
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerQueue
import com.evrolio.audioplayer.external.model.toAutoQueueItem
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.remote.MediaType
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FavouriteItemDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.data.remote.observeOnce
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.internal.configuration.DefaultPodcastConfiguration
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.ui.isRadio
import pl.privozo.onetaudio.core.ui.requiresPremiumMap
import pl.privozo.onetaudio.core.ui.base.BannerNotificationsInterface
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory
import pl.privozo.onetaudio.core.utils.SingleLiveEvent
import pl.privozo.onetaudio.core.utils.asBool

class AudioPlayerWrapper : KoinComponent {

    /**
     * Koin resolves each injected dependency lazily, on first use.
     */
    private val musicServiceConnection by inject<MusicServiceConnection>()
    private val paywallService by inject<PaywallService>()
    private val podcastRepository by inject<PodcastRepository>()
    private val playStateRepository by inject<PlayStateRepository>()
    private val settingsRepository by inject<SettingsRepository>()
    private val radioStatusHolder by inject<RadioStatusHolder>()
    /**
     * SupervisorJob lets one failing launch fail without cancelling the others, and
     * Dispatchers.Main keeps every launched player call on the main thread.
     */
    private val mainScope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }

    /**
     * This is a getter, so each access reads EvroLioAudioPlayer.shared again instead of keeping a
     * copy.
     */
    val player: EvroLioAudioPlayer
        get() = EvroLioAudioPlayer.shared

    private val defaultPodcastConfiguration: DefaultPodcastConfiguration
        get() = Config.defaultPodcastConfiguration

    /**
     * A radio item takes the publicationId of the configured radio whose streamUrl equals the
     * episode file, or an empty string when none matches. Any other item is prefixed by id; for
     * example, id 123 gives "escola-123".
     */
    private fun getPublicationId(
        episodeDTO: EpisodeDTO,
    ): String {
        if (episodeDTO.mediaType == MediaType.RADIO) {
            val radio = Config.radioConfiguration.radios.find { it.streamUrl == episodeDTO.file }
            return radio?.publicationId ?: ""
        }
        return "escola-${episodeDTO.id}"
    }

    /**
     * asBool on requires_premium decides the category: true gives PAID, anything else gives FREE.
     */
    private fun getAudioContentCategory(
        episodeDTO: EpisodeDTO,
    ): EvroLioAudioPlayerContentCategory {
        return if (episodeDTO.requires_premium.asBool) {
            EvroLioAudioPlayerContentCategory.PAID
        } else {
            EvroLioAudioPlayerContentCategory.FREE
        }
    }

    /**
     * As a side effect, this writes the premium flag into requiresPremiumMap under the string id.
     * It throws for any media type other than EPISODE, ARTICLE or RADIO. The write happens first,
     * so the map entry exists even when the conversion throws.
     */
    fun toEvroLioAudioPlayerItem(episodeDTO: EpisodeDTO): EvroLioAudioPlayerItem {
        requiresPremiumMap[episodeDTO.id.toString()] = episodeDTO.requires_premium

        return EvroLioAudioPlayerItem(
            id = episodeDTO.id.toString(),
            title = episodeDTO.name,
            seriesId = episodeDTO.podcastId.toString(),
            seriesTitle = episodeDTO.podcastTitle,
            mediaType = when (episodeDTO.mediaType) {
                // These string labels reach the player, and prepareAndPlay later compares against
                // "radio".
                MediaType.EPISODE -> "podcast"
                MediaType.ARTICLE -> "brand"
                MediaType.RADIO -> "radio"
                else -> throw Exception("Unknown episode's type: ${episodeDTO.type}")
            },
            imageUrl = episodeDTO.thumbnail,
            url = episodeDTO.file,
            fragmentUrl = episodeDTO.preview,
            publicationId = getPublicationId(episodeDTO),
            isFragment = isFullEpisodePlayed(episodeDTO).not(),
            publishedAt = episodeDTO.published_at,
            progressInMs = episodeDTO.currentPosition,
            audioContentCategory = getAudioContentCategory(episodeDTO),
        )
    }

    /**
     * Full playback is allowed when the episode is free or a subscription is active. A premium
     * episode with no subscription returns false, so the item is marked as a fragment.
     */
    private fun isFullEpisodePlayed(episodeDTO: EpisodeDTO): Boolean {
        return episodeDTO.requires_premium.asBool.not() || paywallService.isSubscriptionActive()
    }

    /**
     * Compares by string id only, so two items with the same episodeId count as the same even if
     * their other fields differ.
     */
    fun isTheSame(playerItem: PlayerItem): Boolean =
        musicServiceConnection.getPlayingId() == playerItem.episodeId.toString()

    private fun loadItemFromOldPlayer(playerItem: PlayerItem) {
        RingLogger.info("Load item from old player - $playerItem", OnetAudioRingLogCategory.PLAYER)
        // Returns once the migration flag is set. initialize sets that flag after its first run,
        // so restoring the stored item only happens on that run.
        if (settingsRepository.isPlayerMigrationPerformed) return

        // position is multiplied by 1000 into milliseconds; for example, 42 becomes 42000.
        val evroLioAudioPlayerItem =
            toEvroLioAudioPlayerItem(playerItem.toEpisodeDTO).copy(
                progressInMs = playerItem.position * 1000,
            )
        // A radio item shows its subtitle as the podcast title
        val actualEvroLioAudioPlayerItem =
            when {
                playerItem.isRadio() -> {
                    evroLioAudioPlayerItem.copy(
                        seriesTitle = playerItem.subtitlePodcastTitle,
                    )
                }

                else -> {
                    evroLioAudioPlayerItem
                }
            }
        // Prepares with no queue and does not call play, so the restored item waits paused.
        player.prepare(actualEvroLioAudioPlayerItem, queue = null)
    }

    private fun loadNewestEpisodeFromDefaultPodcast() {
        // Skips the default podcast whenever an item is already stored, so the user's last item
        // always wins.
        if (currentPlayerItem != null) {
            RingLogger.info(
                "Not load newest episode from default podcast - player already has an item.",
                OnetAudioRingLogCategory.PLAYER,
            )
            return
        }

        // Requires both the enabled flag and a positive podcastId; an id of 0 counts as unset.
        if (defaultPodcastConfiguration.isEnabled && defaultPodcastConfiguration.podcastId > 0) {
            loadPodcastDetails()
        } else {
            RingLogger.info(
                "Not load newest episode from default podcast - default podcast is disabled or not set.",
                OnetAudioRingLogCategory.PLAYER,
            )
        }
    }

    private fun loadPodcastDetails() {
        RingLogger.info(
            "Load newest episode from default podcast",
            OnetAudioRingLogCategory.PLAYER,
        )
        val reply: LiveData<Reply<DataDTO<PodcastDetailsDTO>>> =
            podcastRepository.getPodcastDetails(defaultPodcastConfiguration.podcastId)
        // Skip the loading states, only the final reply is handled
        val replyFiltered = MediatorLiveData<Reply<DataDTO<PodcastDetailsDTO>?>>()
        replyFiltered.addSource(reply) {
            if (it?.status != Reply.Status.LOADING) replyFiltered.value = it
        }
        // Observation ends after the first non-loading reply, success or error.
        replyFiltered.observeOnce(::onPodcastDetailsReply)
    }

    /**
     * On SUCCESS, episodes are sorted so the greatest published_at comes first, and that first
     * episode is prepared with an empty queue but not played. A null or empty list only logs.
     * ERROR logs the message, and any other status is ignored.
     */
    fun onPodcastDetailsReply(reply: Reply<DataDTO<PodcastDetailsDTO>?>) {
        RingLogger.info("Podcast details reply status: ${reply.status}", OnetAudioRingLogCategory.PLAYER)
        when (reply.status) {
            Reply.Status.SUCCESS -> {
                val items = reply.data?.data?.episodes?.sortedByDescending { it.published_at }
                if (items.isNullOrEmpty()) {
                    RingLogger.info(
                        "Not load newest episode from default podcast - no items.",
                        OnetAudioRingLogCategory.PLAYER,
                    )
                } else {
                    val item = items.first()
                    RingLogger.info(
                        "Load newest episode from default podcast - $item",
                        OnetAudioRingLogCategory.PLAYER,
                    )
                    player.prepare(toEvroLioAudioPlayerItem(item), queue = EvroLioAudioPlayerQueue())
                }
            }

            Reply.Status.ERROR -> {
                RingLogger.error(
                    "Error while loading newest episode from default podcast - ${reply.error?.message}",
                    OnetAudioRingLogCategory.PLAYER,
                )
            }

            else -> {
            }

        }
    }

    /**
     * Returns the launched Job, and callers inside a coroutine do not wait for it.
     */
    fun prepareAndPlay(
        playerItem: PlayerItem,
        autoQueue: EvroLioAudioPlayerQueue,
        shouldStopFirstly: Boolean,
    ) = mainScope.launch {
        RingLogger.info("Prepare and play item - $playerItem", OnetAudioRingLogCategory.PLAYER)
        // Stopping first makes the player drop the current item before the new one is prepared.
        if (shouldStopFirstly) player.stop()
        var evroLioAudioPlayerItem =
            toEvroLioAudioPlayerItem(playerItem.toEpisodeDTO)
        // For radio, the radio status is reset and the subtitle replaces seriesTitle, matching
        // loadItemFromOldPlayer.
        if (evroLioAudioPlayerItem.mediaType == "radio") {
            radioStatusHolder.onRadioStopped()
            evroLioAudioPlayerItem =
                evroLioAudioPlayerItem.copy(seriesTitle = playerItem.subtitlePodcastTitle)
        }
        // The item is stored before prepare, so the settings already point at it when playback
        // starts.
        currentPlayerItem = playerItem
        player.prepare(evroLioAudioPlayerItem, autoQueue)
        player.play()
    }

    /**
     * Takes the saved progress for the episode, or falls back to the item's own position, and
     * converts it to milliseconds; for example, a progress of 90 becomes 90000.
     */
    suspend fun withUpdatedPosition(item: PlayerItem): PlayerItem {
        val progress =
            playStateRepository.getEpisodeState(item.episodeId)?.progress ?: item.position
        return item.copy(position = progress * 1000)
    }

    fun addToQueue(episodeDTO: EpisodeDTO) {
        RingLogger.info("Add episode to queue - $episodeDTO", OnetAudioRingLogCategory.PLAYER)
        // The conversion runs inside the coroutine, so a conversion exception happens there and
        // not in the caller.
        mainScope.launch {
            player.addToQueue(toEvroLioAudioPlayerItem(episodeDTO))
        }
    }

    fun dispose() {
        RingLogger.info("Dispose player", OnetAudioRingLogCategory.PLAYER)
        // Runs directly on the calling thread, not through mainScope.
        player.dispose()
    }

    /**
     * Each read goes to SettingsRepository. Assigning null does nothing, so the stored item is
     * never cleared through this setter.
     */
    var currentPlayerItem: PlayerItem?
        get() = settingsRepository.playerItem
        set(value) {
            value?.let {
                settingsRepository.setPlayerItem(it)
            }
        }

    fun getFavouriteItems(): List<FavouriteItemDTO> = settingsRepository.favouritePodcasts

    val singleLiveEvent: SingleLiveEvent<BannerNotificationsInterface.Action> get() =
        musicServiceConnection.singleLiveEvent

    fun initialize() {
        // Order matters: the restore or default load comes first, then the migration flag is set.
        // The default-podcast reply arrives asynchronously, so the flag is usually set before that
        // episode is prepared.
        mainScope.launch {
            val item = currentPlayerItem
            if (item != null) {
                loadItemFromOldPlayer(item)
            } else {
                loadNewestEpisodeFromDefaultPodcast()
            }

            settingsRepository.setPlayerMigrationPerformed()
        }
    }

    /**
     * The auto queue is built on the caller's thread before launching, so queue-item conversion,
     * including its requiresPremiumMap writes and any throw, happens right away.
     */
    fun play(
        playerItem: PlayerItem,
        queueItems: List<EpisodeDTO> = emptyList(),
    ) {
        RingLogger.info("Play item - $playerItem", OnetAudioRingLogCategory.PLAYER)

        val autoQueue =
            EvroLioAudioPlayerQueue(queueItems.map { toEvroLioAudioPlayerItem(it).toAutoQueueItem })
        RingLogger.info("Auto queue items: $autoQueue", OnetAudioRingLogCategory.PLAYER)

        mainScope.launch {
            val isFragment = playerItem.isFragment(paywallService.isSubscriptionActive())
            RingLogger.info("Episode is fragment: $isFragment", OnetAudioRingLogCategory.PLAYER)
            val updatedItem = withUpdatedPosition(playerItem)
            // The updated item is stored even when the branch below only toggles pause or play.
            currentPlayerItem = updatedItem
            RingLogger.info(
                "Current player item: $currentPlayerItem",
                OnetAudioRingLogCategory.PLAYER,
            )
            // The branches are checked in order. Radio always restarts with a stop. The same
            // episode toggles between pause and play, so tapping the playing episode pauses it. A
            // fragment restarts with a stop. Anything else is prepared without stopping first.
            when {
                // prepareAndPlay starts its own coroutine in mainScope, so this coroutine ends
                // without waiting for playback.
                playerItem.isRadio() -> prepareAndPlay(
                    playerItem = updatedItem,
                    autoQueue = autoQueue,
                    shouldStopFirstly = true,
                )

                isTheSame(playerItem) -> {
                    if (musicServiceConnection.isPlaying()) {
                        player.pause()
                    } else {
                        player.play()
                    }
                }

                isFragment -> prepareAndPlay(
                    playerItem = updatedItem,
                    autoQueue = autoQueue,
                    shouldStopFirstly = true,
                )

                else -> prepareAndPlay(
                    playerItem = updatedItem,
                    autoQueue = autoQueue,
                    shouldStopFirstly = false,
                )
            }
        }
    }

    /**
     * As with addToQueue, the conversion and the player call both run on mainScope.
     */
    fun playAsNext(episodeDTO: EpisodeDTO) {
        RingLogger.info("Play episode as next - $episodeDTO", OnetAudioRingLogCategory.PLAYER)
        mainScope.launch {
            player.playAsNext(toEvroLioAudioPlayerItem(episodeDTO))
        }
    }

    /**
     * Removes by the string id, which matches the id that toEvroLioAudioPlayerItem assigns.
     */
    fun removeFromQueue(id: String) {
        RingLogger.info("Remove episode from queue - $id", OnetAudioRingLogCategory.PLAYER)
        mainScope.launch {
            player.removeFromQueue(id)
        }
    }

    /**
     * Passes the url and position to the player unchanged; no conversion to milliseconds is done
     * here.
     */
    fun replace(url: String, position: Long) {
        RingLogger.info("Replace player item - $url", OnetAudioRingLogCategory.PLAYER)
        mainScope.launch {
            player.replace(url, position)
        }
    }
}
