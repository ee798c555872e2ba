/*
 * Logs a SLEEP_TIMER_SET event with the episode's data and the timer type's value under
 * TIMER_TYPE, as a default method that implementing classes inherit unchanged.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData
import pl.privozo.onetaudio.core.internal.analytics.data.TimerType
import pl.privozo.onetaudio.core.internal.analytics.data.episode

interface SleepTimerAnalytics {
    fun logSleepTimerSet(episodeData: PodcastEpisodeEventData, timerType: TimerType) {
        Analytics.log("SLEEP_TIMER_SET") {
            episode(episodeData)
            param("TIMER_TYPE", timerType.value)
        }
    }
}
