/*
 * Defines the closed set of user actions the audio player can receive, one subtype each of a
 * sealed interface. Actions that need data carry it in data class fields, while payload-free ones
 * are singleton objects. Because the interface is sealed, adding a subtype means every exhaustive
 * `when` over it must handle the new case.
 */
package com.evrolio.audioplayer.external.model

import com.evrolio.audioplayer.internal.ui.context_menu.ContextMenuItem
import com.evrolio.audioplayer.internal.ui.timer.TimerAction
import com.evrolio.audioplayer.internal.ui.timer.TimerType

sealed interface EvroLioAudioPlayerUserEvent {
    data class Prepare(val item: EvroLioAudioPlayerItem, val autoQueue: EvroLioAudioPlayerQueue) : EvroLioAudioPlayerUserEvent
    data class SeekTo(val progress: Long) : EvroLioAudioPlayerUserEvent
    /**
     * Objects are singletons, so these events are compared by identity and carry no state.
     */
    object Forward : EvroLioAudioPlayerUserEvent
    object Backward : EvroLioAudioPlayerUserEvent
    object Stop : EvroLioAudioPlayerUserEvent
    data class PlayPause(
        val isPlaying: Boolean
    ) : EvroLioAudioPlayerUserEvent

    data class MarkAsPlayed(
        val id: String
    ) : EvroLioAudioPlayerUserEvent

    data class ContextMenuItemSelected(
        val item: ContextMenuItem
    ) : EvroLioAudioPlayerUserEvent

    object ContextMenuOpened : EvroLioAudioPlayerUserEvent

    data class SleeperUpdated(
        val timerType: TimerType,
        val timerAction: TimerAction
    ) : EvroLioAudioPlayerUserEvent

    data class SleeperStarted(val timerType: TimerType) : EvroLioAudioPlayerUserEvent

    data class SleeperFinished(val atTheEnd: Boolean) : EvroLioAudioPlayerUserEvent

    data class PlaybackSpeedApproved(val speed: Float) : EvroLioAudioPlayerUserEvent

    data class PlaybackSpeedChanged(val speed: Float) : EvroLioAudioPlayerUserEvent

    /**
     * Data classes compare by value, so two events with equal old and new positions are equal.
     */
    data class MovingQueueItem(
        val oldPosition: Int,
        val newPosition: Int
    ) : EvroLioAudioPlayerUserEvent

    data class QueueItemMoved(
        val oldPosition: Int,
        val newPosition: Int
    ) : EvroLioAudioPlayerUserEvent

    /**
     * Callers that pass only an id get isUserQueueCleared set to false.
     */
    data class RemoveFromQueue(
        val id: String,
        val isUserQueueCleared: Boolean = false
    ) : EvroLioAudioPlayerUserEvent

    data class RemoveAllFromQueue(
        val count: Int
    ) : EvroLioAudioPlayerUserEvent

    /**
     * This id is an Int, unlike the String ids in MarkAsPlayed and RemoveFromQueue.
     */
    data class PlayFromQueue(
        val queue: EvroLioAudioPlayerQueue,
        val id: Int
    ) : EvroLioAudioPlayerUserEvent

    data class AddToQueue(
        val item: EvroLioAudioPlayerItem
    ) : EvroLioAudioPlayerUserEvent
}
