/*
 * Declares the callbacks through which the player controller reports analytics events: playback
 * start, end and continuation, play/pause toggles, queue edits, sleep timer changes, context menu
 * use and playback speed. Every callback but one receives an AudioPlayerAnalyticsData, plus extra
 * arguments that describe the specific event.
 */
package com.evrolio.audioplayer.internal.service

import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerAnalyticsData
import com.evrolio.audioplayer.internal.analytics.model.QueueAnalyticsData
import com.evrolio.audioplayer.internal.ui.context_menu.ContextMenuItem
import com.evrolio.audioplayer.internal.ui.timer.TimerAction
import com.evrolio.audioplayer.internal.ui.timer.TimerType

internal interface AudioPlayerControllerAnalyticsListener {

    fun onAudioPlayingStart(data: AudioPlayerAnalyticsData)

    /**
     * The only callback that also receives the affected player item alongside the analytics data.
     */
    fun onAudioPlayingEnd(data: AudioPlayerAnalyticsData, item: EvroLioAudioPlayerItem)

    fun onAudioStart(
        data: AudioPlayerAnalyticsData
    )

    fun onAudioKeepPlaying(
        data: AudioPlayerAnalyticsData
    )

    fun onAudioPlayPause(
        data: AudioPlayerAnalyticsData,
        isPlaying: Boolean
    )

    fun onAudioQueueItemAdded(
        data: AudioPlayerAnalyticsData, queueAnalyticsData: QueueAnalyticsData
    )
    fun onAudioQueueItemRemoved(
        data: AudioPlayerAnalyticsData, queueAnalyticsData: QueueAnalyticsData
    )

    /**
     * The only callback without AudioPlayerAnalyticsData; only the queue data is passed.
     */
    fun onAudioQueueAllItemsRemoved(queueAnalyticsData: QueueAnalyticsData)

    fun onAudioQueueItemChangedOrder(
        data: AudioPlayerAnalyticsData, queueAnalyticsData: QueueAnalyticsData
    )

    /**
     * Unlike onAudioSleepTimerSet, this one also carries a TimerAction describing the change.
     */
    fun onAudioSleepTimerUpdated(
        data: AudioPlayerAnalyticsData,
        sleeperType: TimerType,
        action: TimerAction
    )

    fun onAudioSleepTimerSet(data: AudioPlayerAnalyticsData, sleeperType: TimerType)

    fun onAudioPlayerContextMenuOpened(data: AudioPlayerAnalyticsData)

    fun onAudioPlayerContextMenuItemSelected(data: AudioPlayerAnalyticsData, item: ContextMenuItem)

    fun onAudioPlaybackSpeedSet(data: AudioPlayerAnalyticsData, speed: Float)
}
