/*
 * Filters autostart and end events so that each is passed to the PlayerAnalytics interface's own
 * implementation only when its episode id differs from the last one reported of that kind. Each
 * kind remembers its own last event.
 */
package pl.privozo.onetaudio.core.internal.analytics.implementation

import pl.privozo.onetaudio.core.internal.analytics.PlayerAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.PlayerEventData

internal class PlayerAnalyticsImplementation : PlayerAnalytics {

    private var lastAutoStartEvent: PlayerEventData? = null
    private var lastEndEvent: PlayerEventData? = null

    private val autoLock = Unit
    private val endLock = Unit

    // Reports autostart only once per episode
    override fun playingAutostart(playerEventData: PlayerEventData) {
        // The check and the update run inside one synchronized block, so two threads cannot both
        // see a new episode and report it twice.
        synchronized(autoLock) {
            val episodeId = playerEventData.episodeData.episodeId
            val lastEventEpisodeId =
                lastAutoStartEvent?.episodeData?.episodeId
            // Only the immediately previous episode is remembered, so the sequence A, B, A reports
            // A twice, while A, A reports it once.
            if (episodeId != lastEventEpisodeId) {
                super.playingAutostart(playerEventData)
                lastAutoStartEvent = playerEventData
            }
        }
    }
    // Reports end only once per episode
    override fun playingEnd(playerEventData: PlayerEventData) {
        synchronized(endLock) {
            val episodeId = playerEventData.episodeData.episodeId
            val lastEventEpisodeId =
                lastEndEvent?.episodeData?.episodeId
            if (episodeId != lastEventEpisodeId) {
                super.playingEnd(playerEventData)
                lastEndEvent = playerEventData
            }
        }
    }
}
