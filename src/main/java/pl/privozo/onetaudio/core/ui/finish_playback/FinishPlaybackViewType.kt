/*
 * Models each adapter row: an episode with its settings-button flag, or one of two stateless
 * trailing blocks.
 */
package pl.privozo.onetaudio.core.ui.finish_playback

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO

sealed class FinishPlaybackViewType {
    data class Episode(
        val episode: EpisodeDTO,
        val settingsButtonVisible: Boolean
    ) : FinishPlaybackViewType()

    object LogOrSubscribeForMore : FinishPlaybackViewType()
    object NoEpisodes : FinishPlaybackViewType()
}
