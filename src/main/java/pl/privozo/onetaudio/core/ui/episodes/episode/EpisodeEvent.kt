/*
 * Lists the one-off actions an episode screen can emit: navigating to a brand or podcast, starting
 * playback, queue and download changes, sharing, and opening the settings dialog. Being sealed, a
 * when over these events can cover every case.
 */
package pl.privozo.onetaudio.core.ui.episodes.episode

import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.ui.PlayerItem

sealed class EpisodeEvent {

    data class NavigateToBrand(val brand: BrandDTO) : EpisodeEvent()

    data class NavigateToPodcast(val podcast: PodcastDTO) : EpisodeEvent()

    data class Play(val playerItem: PlayerItem) : EpisodeEvent()

    /**
     * Object events carry no data; the event itself is the whole signal.
     */
    object EpisodeAddedToQueue : EpisodeEvent()

    data class PlayAsNext(val episode: EpisodeDTO) : EpisodeEvent()

    object EpisodeRemovedFromQueue : EpisodeEvent()

    /**
     * Carries the share payload plus the screen type and whether sharing started from a context
     * menu.
     */
    data class ShareEpisode(
        val shareData: ShareData,
        val eventScreen: EventScreenType,
        val inContextMenu: Boolean
    ) : EpisodeEvent()

    data class ShowSettingsDialog(val episode: EpisodeDTO) : EpisodeEvent()

    object EpisodeRemovedFromDownloads : EpisodeEvent()

}
