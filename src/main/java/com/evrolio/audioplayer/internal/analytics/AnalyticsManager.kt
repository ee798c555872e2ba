/*
 * Turns audio player actions into named analytics events and sends each one to the active
 * trackers. Every public method picks an event name and fills a parameter map through a builder
 * block. The lambda overload of trackEvent runs that block on a fresh map, wraps the result in an
 * AudioPlayerEvent and hands it to the event overload. That overload gets the current tracker
 * list, sends the event to each tracker, then writes a debug log line. No state is kept between
 * calls, so the tracker set is rebuilt from configuration for every event.
 */
package com.evrolio.audioplayer.internal.analytics

import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.internal.AudioPlayerConstants
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerAnalyticsData
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerEvent
import com.evrolio.audioplayer.internal.analytics.model.QueueAnalyticsData
import com.evrolio.audioplayer.internal.analytics.model.playerAnalyticsData
import com.evrolio.audioplayer.internal.analytics.trackers.FirebaseTracker
import com.evrolio.audioplayer.internal.analytics.trackers.RingTracker
import com.evrolio.audioplayer.internal.analytics.trackers.Tracker
import com.evrolio.audioplayer.internal.ui.timer.TimerAction
import com.evrolio.audioplayer.internal.ui.timer.TimerType
import com.evrolio.logger.RingLogger

internal class AnalyticsManager {

    /**
     * The default empty block yields an event with no parameters, as in
     * audioPlayerFullscreenPresented.
     */
    private fun trackEvent(
        name: String,
        params: (MutableMap<String, Any>.() -> Unit) = {}
    ) {
        // A new map per call keeps one event's parameters out of the next. mutableMapOf preserves
        // insertion order, so parameters appear in the order the block adds them.
        val newParams = mutableMapOf<String, Any>()
        newParams.params()
        trackEvent(AudioPlayerEvent(name, newParams))
    }

    private fun trackEvent(event: AudioPlayerEvent) {
        // Trackers receive the event one after another. The log line runs only after every tracker
        // has returned.
        getTrackers().forEach { it.trackEvent(event) }
        RingLogger.debug("Analytics sent - name: ${event.name}, params: ${event.params}", AudioPlayerConstants.ANALYTICS_LOG_CATEGORY)
    }

    /**
     * Builds new tracker instances on each call rather than caching them. FirebaseTracker is
     * always included. RingTracker is added only while baseConfiguration.isRingTrackerEnabled is
     * true, so the list holds one tracker with the flag off and two with it on, with Firebase
     * first.
     */
    private fun getTrackers(): List<Tracker> {
        return listOfNotNull(
            FirebaseTracker(),
            if (baseConfiguration.isRingTrackerEnabled) RingTracker() else null
        )
    }

    /**
     * Uses the same parameter set as audioPaused, audioPlayingContinued and audioPlayingEnd: the
     * shared player fields plus time, duration, speed and the fragment flag, all taken from
     * playerData.
     */
    fun audioKeepPlaying(playerData: AudioPlayerAnalyticsData) = trackEvent(name = "AUDIO_KEEP_PLAYING") {
        playerAnalyticsData(playerData)
        currentTime(playerData.currentTime)
        duration(playerData.duration)
        speedValue(playerData.speedValue)
        isFragment(playerData.isFragment)
    }

    fun audioPaused(playerData: AudioPlayerAnalyticsData) = trackEvent(name = "AUDIO_PAUSED") {
        playerAnalyticsData(playerData)
        currentTime(playerData.currentTime)
        duration(playerData.duration)
        speedValue(playerData.speedValue)
        isFragment(playerData.isFragment)
    }

    /**
     * Records the speed argument rather than playerData.speedValue, so the event carries the newly
     * chosen speed.
     */
    fun audioPlaybackSpeedSet(playerData: AudioPlayerAnalyticsData, speed: Float) = trackEvent(name = "AUDIO_PLAYBACK_SPEED_SET") {
        playerAnalyticsData(playerData)
        speedValue(speed)
    }

    fun audioPlayerContextMenuItemSelected(playerData: AudioPlayerAnalyticsData, itemId: String) =
        trackEvent(name = "AUDIO_PLAYER_CONTEXT_MENU_ITEM_SELECTED") {
            playerAnalyticsData(playerData)
            itemId(itemId)
        }

    fun audioPlayerContextMenuOpened(playerData: AudioPlayerAnalyticsData) = trackEvent(name = "AUDIO_PLAYER_CONTEXT_MENU_OPENED") {
        playerAnalyticsData(playerData)
    }

    fun audioPlayerFullscreenPresented() = trackEvent(name = "AUDIO_PLAYER_FULLSCREEN_PRESENTED")

    /**
     * Adds the two source flags on top of the full playback parameter set. audioPlayingStart sends
     * the same parameters under another name.
     */
    fun audioPlayingAutoStart(playerData: AudioPlayerAnalyticsData, fromQueue: Boolean, fromContinuePlaying: Boolean) = trackEvent(name = "AUDIO_PLAYING_AUTOSTART") {
        playerAnalyticsData(playerData)
        currentTime(playerData.currentTime)
        duration(playerData.duration)
        speedValue(playerData.speedValue)
        isFragment(playerData.isFragment)
        fromQueue(fromQueue)
        fromContinuePlaying(fromContinuePlaying)
    }

    fun audioPlayingContinued(playerData: AudioPlayerAnalyticsData) = trackEvent(name = "AUDIO_PLAYING_CONTINUED") {
        playerAnalyticsData(playerData)
        currentTime(playerData.currentTime)
        duration(playerData.duration)
        speedValue(playerData.speedValue)
        isFragment(playerData.isFragment)
    }

    fun audioPlayingEnd(playerData: AudioPlayerAnalyticsData) = trackEvent(name = "AUDIO_PLAYING_END") {
        playerAnalyticsData(playerData)
        currentTime(playerData.currentTime)
        duration(playerData.duration)
        speedValue(playerData.speedValue)
        isFragment(playerData.isFragment)
    }

    fun audioPlayingStart(playerData: AudioPlayerAnalyticsData, fromQueue: Boolean, fromContinuePlaying: Boolean) = trackEvent(name = "AUDIO_PLAYING_START") {
        playerAnalyticsData(playerData)
        currentTime(playerData.currentTime)
        duration(playerData.duration)
        speedValue(playerData.speedValue)
        isFragment(playerData.isFragment)
        fromQueue(fromQueue)
        fromContinuePlaying(fromContinuePlaying)
    }

    /**
     * Only queue-wide figures are sent. No player fields are attached because no playerData is
     * passed.
     */
    fun audioQueueAllItemsRemoved(queueAnalyticsData: QueueAnalyticsData) = trackEvent(name = "AUDIO_QUEUE_ALL_ITEMS_REMOVED") {
        itemsCount(queueAnalyticsData.itemsCount)
        inPlayer(queueAnalyticsData.inPlayer)
    }

    fun audioQueueItemAdded(playerData: AudioPlayerAnalyticsData, queueAnalyticsData: QueueAnalyticsData) = trackEvent(name = "AUDIO_QUEUE_ITEM_ADDED") {
        playerAnalyticsData(playerData)
        position(queueAnalyticsData.position)
        itemsCount(queueAnalyticsData.itemsCount)
        inPlayer(queueAnalyticsData.inPlayer)
    }

    /**
     * Carries both oldPosition and position, so a move from slot 2 to slot 5 is recorded with both
     * ends.
     */
    fun audioQueueItemChangedOrder(playerData: AudioPlayerAnalyticsData, queueAnalyticsData: QueueAnalyticsData) = trackEvent(name = "AUDIO_QUEUE_ITEM_CHANGED_ORDER") {
        playerAnalyticsData(playerData)
        oldPosition(queueAnalyticsData.oldPosition)
        position(queueAnalyticsData.position)
        itemsCount(queueAnalyticsData.itemsCount)
        inPlayer(queueAnalyticsData.inPlayer)
    }

    fun audioQueueItemRemoved(playerData: AudioPlayerAnalyticsData, queueAnalyticsData: QueueAnalyticsData) = trackEvent(name = "AUDIO_QUEUE_ITEM_REMOVED") {
        playerAnalyticsData(playerData)
        position(queueAnalyticsData.position)
        itemsCount(queueAnalyticsData.itemsCount)
        inPlayer(queueAnalyticsData.inPlayer)
    }

    fun audioQueueUpdatedByClientApp() = trackEvent(name = "AUDIO_QUEUE_UPDATED_BY_CLIENT_APP")

    fun audioSleepTimerSet(playerData: AudioPlayerAnalyticsData, timerType: TimerType) = trackEvent(name = "AUDIO_SLEEP_TIMER_SET") {
        playerAnalyticsData(playerData)
        timerType(timerType)
    }

    /**
     * Adds the action on top of the timer type that audioSleepTimerSet sends. Action is inserted
     * first, so it comes before timerType in the logged map.
     */
    fun audioSleepTimerUpdated(playerData: AudioPlayerAnalyticsData, timerType: TimerType, action: TimerAction) = trackEvent(name = "AUDIO_SLEEP_TIMER_UPDATED") {
        playerAnalyticsData(playerData)
        action(action)
        timerType(timerType)
    }
}
