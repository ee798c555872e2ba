/*
 * Works out what the player should actually play for each item before playback starts. The player
 * library calls updateAudioPlayerItem. Radio items pass through unchanged. For subscribers, a
 * fully downloaded local copy is used if there is one. Every other episode goes through
 * fetchEpisode, which refreshes the item's URLs from the remote episode details and, where access
 * allows, adds the saved playback position. Each result pairs the item with a radioOn flag.
 */
package pl.privozo.onetaudio.core.player

import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerSource
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerSourceResolver
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerContentCategory
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.logger.RingLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.episode.EpisodeRemoteDataSource
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

class MusicSourceResolver : EvroLioAudioPlayerSourceResolver(),
    KoinComponent {
    /**
     * Koin injects these lazily on first use, so Koin must be started before the first item is
     * resolved.
     */
    private val episodeRemoteDataSource by inject<EpisodeRemoteDataSource>()
    private val episodeRepository by inject<EpisodeRepository>()
    private val paywallService by inject<PaywallService>()
    private val playStates by inject<PlayStateRepository>()


    private suspend fun fetchEpisode(
        item: EvroLioAudioPlayerItem
    ): EvroLioAudioPlayerSource {
        // Starting from the input item means a failed request, or a missing player item, falls
        // back to the item's own URLs.
        var updatedItem = item
        var radioOn = false
        RingLogger.info("Resolving source for item: $item", OnetAudioRingLogCategory.PLAYER)

        val reply = episodeRemoteDataSource.getEpisodeDetails(item.id.toLong())
        if (reply.status == Reply.Status.SUCCESS) {
            RingLogger.info("Fetch episode success", OnetAudioRingLogCategory.PLAYER)
            // If any level of the reply is null, no copy is made and the original URLs stay, even
            // though the request succeeded.
            val playerItem = reply.data?.data?.getToPlayerItem()
            if (playerItem != null) {
                updatedItem = item.copy(
                    imageUrl = playerItem.coverUrl,
                    url = playerItem.audioUrl,
                    fragmentUrl = playerItem.previewUrl,
                )
            }
            RingLogger.info(
                "Resolved - use remote file: ${playerItem?.toString()}",
                OnetAudioRingLogCategory.PLAYER
            )
        } else {
            RingLogger.error(
                "Resolving failed - use default file: ${updatedItem.url}",
                OnetAudioRingLogCategory.PLAYER
            )
        }

        // Items that need no premium, or a subscriber, resume from the saved progress. The item's
        // own category is checked, not the stored current item, which may still be the previous
        // one when the player moves on through the queue.
        if (item.audioContentCategory == EvroLioAudioPlayerContentCategory.FREE || paywallService.isSubscriptionActive()) {
            // For a premium-category item without a subscription, radioOn stays false and
            // progressInMs is left as the input item had it.
            radioOn = true
            updatedItem = updatedItem.copy(
                progressInMs = getEpisodeProgressInMillis(item.id.toLong())
            )
        }

        return EvroLioAudioPlayerSource(updatedItem, radioOn)
    }

    /**
     * The stored progress is multiplied by 1000 to give milliseconds, so it is treated as seconds:
     * a progress of 90 gives 90000. A missing state or a null progress gives 0.
     */
    private suspend fun getEpisodeProgressInMillis(episodeId: Long): Long =
        playStates.getEpisodeState(episodeId)
            ?.progress?.times(1000)
            ?: 0

    override suspend fun updateAudioPlayerItem(
        currentItem: EvroLioAudioPlayerItem
    ): EvroLioAudioPlayerSource {

        RingLogger.info("Resolving source for item: $currentItem", OnetAudioRingLogCategory.PLAYER)
        var updatedItem = currentItem
        val radioOn: Boolean

        // Radio items skip every lookup and return with radioOn set to true.
        if (currentItem.mediaType == "radio") {
            RingLogger.info(
                "Not need resolving - radio item: ${updatedItem.url}",
                OnetAudioRingLogCategory.PLAYER
            )
            radioOn = true
            return EvroLioAudioPlayerSource(updatedItem, radioOn)
        }

        // Non-subscribers always resolve remotely; fetchEpisode then decides from the item's
        // category whether to resume.
        val userIsNotPremium = paywallService.isSubscriptionActive().not()

        if (userIsNotPremium) {
            return fetchEpisode(updatedItem)
        }

        RingLogger.info(
            "Not need resolving - subscription active: ${updatedItem.url}",
            OnetAudioRingLogCategory.PLAYER
        )

        val downloadedEpisode = episodeRepository.getDownloadedEpisodeByEpisodeId(updatedItem.id.toLong())
        // Only a record with status "DOWNLOADED" counts; any other status, or no record, falls
        // through to the remote fetch.
        val validDownloadedEpisode = if (downloadedEpisode?.status == "DOWNLOADED") downloadedEpisode else null

        return if (validDownloadedEpisode != null) {
            // Only the image and audio paths are swapped for local files; fragmentUrl keeps its
            // earlier value.
            updatedItem = updatedItem.copy(
                imageUrl = validDownloadedEpisode.imagePath,
                url = validDownloadedEpisode.audioPath
            )
            RingLogger.info(
                "Resolved - use download file: ${updatedItem.url}",
                OnetAudioRingLogCategory.PLAYER
            )
            radioOn = true

            updatedItem = updatedItem.copy(
                progressInMs = getEpisodeProgressInMillis(updatedItem.id.toLong())
            )
            EvroLioAudioPlayerSource(updatedItem, radioOn)
        } else {
            RingLogger.info(
                "Resolved - use remote file: ${updatedItem.url}",
                OnetAudioRingLogCategory.PLAYER
            )
            // fetchEpisode checks the subscription again, so a subscriber normally still gets the
            // saved progress and radioOn true.
            fetchEpisode(updatedItem)
        }
    }

}
