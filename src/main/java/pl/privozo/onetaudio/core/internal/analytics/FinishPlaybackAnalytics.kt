/*
 * Logs actions taken on the finish-playback screen as events; the play tap also carries the
 * episode's data, converted from EpisodeDTO, and its list position.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.internal.analytics.data.episode
import pl.privozo.onetaudio.core.internal.analytics.data.position
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastEpisodeData

interface FinishPlaybackAnalytics {
    fun playTapped(position: Int, episode: EpisodeDTO) = Analytics.log("FINISH_PLAYBACK_PLAY_TAPPED") {
        episode(episode.toPodcastEpisodeData())
        // Unlike the home-page section events, this position is passed on as given, not shifted to
        // be one-based.
        position(position.toLong())
    }

    fun loginTapped() = Analytics.log("FINISH_PLAYBACK_LOGIN_TAPPED")

    fun swipePerformed() = Analytics.log("FINISH_PLAYBACK_SWIPE_PERFORMED")

    fun contextMenuTapped() = Analytics.log("FINISH_PLAYBACK_CONTEXT_MENU_TAPPED")

    fun moreTapped() = Analytics.log("FINISH_PLAYBACK_MORE_TAPPED")
}
