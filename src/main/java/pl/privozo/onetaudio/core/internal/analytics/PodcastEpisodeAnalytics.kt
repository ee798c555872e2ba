/*
 * Logs podcast-episode events through Analytics.log, each under a fixed event name, and fills the
 * event's parameters inside the block, which runs with a Parameters receiver passed on as this.
 * Most public methods hand that receiver to a private helper that writes the same four fields: the
 * episode converted with toPodcastEpisodeData, the screen name, the context-menu flag and the
 * in-player flag. Overloads taking EpisodeDTO, PlayerItem or DownloadedEpisode emit the same event
 * name and differ only in which conversion is used. Marking as played sets its fields inline and
 * records position and duration in place of the in-player flag. The class holds no state.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.analytics.data.currentTime
import pl.privozo.onetaudio.core.internal.analytics.data.duration
import pl.privozo.onetaudio.core.internal.analytics.data.episode
import pl.privozo.onetaudio.core.internal.analytics.data.inContextMenu
import pl.privozo.onetaudio.core.internal.analytics.data.inPlayer
import pl.privozo.onetaudio.core.internal.analytics.data.screenName
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastEpisodeData
import pl.privozo.onetaudio.core.ui.PlayerItem

class PodcastEpisodeAnalytics {

    /**
     * PODCAST_EPISODE_DELETED_DOWNLOADED
     */
    fun logEpisodeRemovedFromDownloads(
        episode: EpisodeDTO,
        eventScreen: EventScreenType,
        inContextMenu: Boolean,
        inPlayer: Boolean
    ) {
        // The caller's inContextMenu and inPlayer arrive in the helper as isLongPress and
        // isPlayer; the order of the two Boolean arguments must be kept, since a swap would still
        // compile.
        Analytics.log("PODCAST_EPISODE_DELETED_DOWNLOADED") {
            addRemovedFromDownloadsParams(episode, eventScreen, inContextMenu, inPlayer, this)
        }
    }

    /**
     * PODCAST_EPISODE_MARKED_AS_PLAYED
     */
    fun logEpisodeMarkedAsPlayed(
        episode: EpisodeDTO,
        eventScreen: EventScreenType,
        inContextMenu: Boolean
    ) {
        Analytics.log("PODCAST_EPISODE_MARKED_AS_PLAYED") {
            // Unlike the download events, this one also carries the DTO's current position and
            // duration and no in-player flag; no helper is used, so the fields are set directly on
            // the receiver.
            episode(episode.toPodcastEpisodeData())
            currentTime(episode.currentPosition)
            duration(episode.duration)
            screenName(eventScreen)
            inContextMenu(inContextMenu)
        }
    }

    /**
     * PODCAST_EPISODE_DOWNLOAD_ERROR_OCCURED
     */
    fun logEpisodeDownloadErrorOccured(
        episode: EpisodeDTO,
        eventScreen: EventScreenType,
        inContextMenu: Boolean,
        inPlayer: Boolean
    ) {
        Analytics.log("PODCAST_EPISODE_DOWNLOAD_ERROR_OCCURED") {
            addErrorOccuredParams(episode, eventScreen, inContextMenu, inPlayer, this)
        }
    }

    /**
     * PODCAST_EPISODE_ADDED_TO_DOWNLOADED
     */
    fun logEpisodeAddedToDownloads(
        episode: PlayerItem,
        eventScreen: EventScreenType,
        inContextMenu: Boolean,
        inPlayer: Boolean
    ) {
        // Same event name as the EpisodeDTO overload below; the overload is picked by the
        // argument's static type, and the episode fields come from the PlayerItem's own
        // toPodcastEpisodeData.
        Analytics.log("PODCAST_EPISODE_ADDED_TO_DOWNLOADED") {
            addToDownloadsParamsFromPlayerItem(episode, eventScreen, inContextMenu, inPlayer, this)
        }
    }

    /**
     * PODCAST_EPISODE_ADDED_TO_DOWNLOADED
     */
    fun logEpisodeAddedToDownloads(
        episode: EpisodeDTO,
        eventScreen: EventScreenType,
        inContextMenu: Boolean,
        inPlayer: Boolean
    ) {
        Analytics.log("PODCAST_EPISODE_ADDED_TO_DOWNLOADED") {
            addToDownloadsParamsFromDto(episode, eventScreen, inContextMenu, inPlayer, this)
        }
    }

    /**
     * PODCAST_EPISODE_DOWNLOAD_CANCELLED
     */
    fun logEpisodeCancelDownloading(
        episode: EpisodeDTO,
        eventScreen: EventScreenType,
        inContextMenu: Boolean,
        inPlayer: Boolean
    ) {
        Analytics.log("PODCAST_EPISODE_DOWNLOAD_CANCELLED") {
            addCancelDownloadingParamsFromDto(episode, eventScreen, inContextMenu, inPlayer, this)
        }
    }

    /**
     * PODCAST_EPISODE_DOWNLOAD_CANCELLED
     */
    fun logEpisodeCancelDownloading(
        episode: DownloadedEpisode,
        eventScreen: EventScreenType,
        inContextMenu: Boolean,
        inPlayer: Boolean
    ) {
        // Shares the event name with the EpisodeDTO overload above; here the episode fields come
        // from a stored DownloadedEpisode record.
        Analytics.log("PODCAST_EPISODE_DOWNLOAD_CANCELLED") {
            addCancelDownloadingParamsFromRecord(episode, eventScreen, inContextMenu, inPlayer, this)
        }
    }

    /**
     * Each private helper below writes the same four fields in the same order and differs only in
     * the episode type it converts; parameters is the receiver from the log block, so the helpers
     * only add to it and return nothing.
     */
    private fun addToDownloadsParamsFromDto(
        episode: EpisodeDTO,
        eventScreenType: EventScreenType,
        isLongPress: Boolean,
        isPlayer: Boolean,
        parameters: Parameters
    ) {
        parameters.episode(episode.toPodcastEpisodeData())
        parameters.screenName(eventScreenType)
        parameters.inContextMenu(isLongPress)
        parameters.inPlayer(isPlayer)
    }

    private fun addToDownloadsParamsFromPlayerItem(
        episode: PlayerItem,
        eventScreenType: EventScreenType,
        isLongPress: Boolean,
        isPlayer: Boolean,
        parameters: Parameters
    ) {
        parameters.episode(episode.toPodcastEpisodeData())
        parameters.screenName(eventScreenType)
        parameters.inContextMenu(isLongPress)
        parameters.inPlayer(isPlayer)
    }

    private fun addRemovedFromDownloadsParams(
        episode: EpisodeDTO,
        eventScreenType: EventScreenType,
        isLongPress: Boolean,
        isPlayer: Boolean,
        parameters: Parameters
    ) {
        parameters.episode(episode.toPodcastEpisodeData())
        parameters.screenName(eventScreenType)
        parameters.inContextMenu(isLongPress)
        parameters.inPlayer(isPlayer)
    }

    private fun addErrorOccuredParams(
        episode: EpisodeDTO,
        eventScreenType: EventScreenType,
        isLongPress: Boolean,
        isPlayer: Boolean,
        parameters: Parameters
    ) {
        parameters.episode(episode.toPodcastEpisodeData())
        parameters.screenName(eventScreenType)
        parameters.inContextMenu(isLongPress)
        parameters.inPlayer(isPlayer)
    }

    private fun addCancelDownloadingParamsFromDto(
        episode: EpisodeDTO,
        eventScreenType: EventScreenType,
        isLongPress: Boolean,
        isPlayer: Boolean,
        parameters: Parameters
    ) {
        parameters.episode(episode.toPodcastEpisodeData())
        parameters.screenName(eventScreenType)
        parameters.inContextMenu(isLongPress)
        parameters.inPlayer(isPlayer)
    }

    private fun addCancelDownloadingParamsFromRecord(
        episode: DownloadedEpisode,
        eventScreenType: EventScreenType,
        isLongPress: Boolean,
        isPlayer: Boolean,
        parameters: Parameters
    ) {
        parameters.episode(episode.toPodcastEpisodeData())
        parameters.screenName(eventScreenType)
        parameters.inContextMenu(isLongPress)
        parameters.inPlayer(isPlayer)
    }

    /**
     * An empty companion object; it still gives the class a Companion that extension functions
     * elsewhere can be declared on.
     */
    companion object
}
