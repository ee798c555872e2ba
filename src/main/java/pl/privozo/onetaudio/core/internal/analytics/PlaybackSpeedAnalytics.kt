/*
 * Logs a PLAYBACK_SPEED_SET event with the episode's data and the speed as text, so 1.5f is sent
 * as "1.5".
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData
import pl.privozo.onetaudio.core.internal.analytics.data.episode

interface PlaybackSpeedAnalytics {

    fun logPlaybackSpeed(episodeData: PodcastEpisodeEventData, speed: Float) {
        Analytics.log("PLAYBACK_SPEED_SET") {
            episode(episodeData)
            param("SPEED_VALUE", speed.toString())
        }
    }
}
