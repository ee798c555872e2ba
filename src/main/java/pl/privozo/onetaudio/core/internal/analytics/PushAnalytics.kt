/*
 * Default methods for push-related events; the screen and button events log a name with no
 * parameters. Three overloads share the PUSH_OPENED name and are chosen by argument type: none,
 * podcast data or episode data.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEventData
import pl.privozo.onetaudio.core.internal.analytics.data.episode
import pl.privozo.onetaudio.core.internal.analytics.data.podcast

interface PushAnalytics {

    fun logPushScreenPresented() {
        Analytics.log("PUSH_SCREEN_PRESENTED")
    }

    fun logPushRegisterButtonTapped() {
        Analytics.log("PUSH_REGISTER_BUTTON_TAPPED")
    }

    fun logPushLaterButtonTapped() {
        Analytics.log("PUSH_LATER_BUTTON_TAPPED")
    }

    /**
     * The flag picks the event name instead of being sent as a parameter: true logs
     * PUSH_NOTIFICATIONS_ENABLED, false logs PUSH_NOTIFICATIONS_DISABLED.
     */
    fun logPushNotificationsEnabled(enabled: Boolean) {
        Analytics.log(
            if (enabled) "PUSH_NOTIFICATIONS_ENABLED"
            else "PUSH_NOTIFICATIONS_DISABLED"
        )
    }

    /**
     * Opened without any content data, so no block is passed and the event has no parameters.
     */
    fun logPushOpened() {
        Analytics.log("PUSH_OPENED")
    }

    fun logPushOpened(podcastEventData: PodcastEventData) {
        Analytics.log("PUSH_OPENED") { addPushOpenedPodcastParams(podcastEventData, this) }
    }

    fun logPushOpened(episodeData: PodcastEpisodeEventData) {
        Analytics.log("PUSH_OPENED") { addPushOpenedEpisodeParams(episodeData, this) }
    }

    private fun addPushOpenedEpisodeParams(data: PodcastEpisodeEventData, parameters: Parameters) {
        parameters.episode(data)
    }

    private fun addPushOpenedPodcastParams(data: PodcastEventData, parameters: Parameters) {
        parameters.podcast(data)
    }
}
