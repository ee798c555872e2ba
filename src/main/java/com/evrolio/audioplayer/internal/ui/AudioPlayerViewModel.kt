/*
 * Holds the audio player's screen state as StateFlows and passes user actions out through one
 * LiveData of EvroLioAudioPlayerUserEvent. The current item and the queue come from the
 * repository's LiveData, but only after observerCurrentItem and observeQueue have been launched;
 * until then the item is the repository's value at construction and the queue is empty. Most other
 * flows are set directly by the UI through the setters. The sleep timer logic lives in
 * SleepTimerManager, which is handed this class's own mutable flows, so both read and write the
 * same progress, duration, playing and event state.
 */
package com.evrolio.audioplayer.internal.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerDownloadActionsListener
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerQueue
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerQueueItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.internal.AudioMeta
import com.evrolio.audioplayer.internal.data.AudioPlayerRepository
import com.evrolio.audioplayer.internal.ui.playback_speed.PlaybackSpeedSharedPreferences
import com.evrolio.audioplayer.internal.ui.timer.SleepTimerManager
import com.evrolio.audioplayer.internal.ui.timer.TimerSharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class AudioPlayerViewModel(
    timerSharedPreferences: TimerSharedPreferences,
    private val playbackSpeedSharedPreferences: PlaybackSpeedSharedPreferences,
    private val repository: AudioPlayerRepository,
    internal val downloadActionsListener: EvroLioAudioPlayerDownloadActionsListener,
) : ViewModel() {

    /**
     * Latest user event for observers outside this class; SleepTimerManager also receives it.
     * Since it is LiveData, its value setter used here must run on the main thread.
     */
    private val _playbackState = MutableLiveData<EvroLioAudioPlayerUserEvent>()
    val playbackState: LiveData<EvroLioAudioPlayerUserEvent>
        get() = _playbackState

    /**
     * Seeded from the repository so a value exists before observerCurrentItem starts collecting.
     */
    private val _currentPlayerItem: MutableStateFlow<EvroLioAudioPlayerItem?> =
        MutableStateFlow(repository.currentPlayerItem)
    val currentPlayerItem: StateFlow<EvroLioAudioPlayerItem?> =
        _currentPlayerItem.asStateFlow()
    /**
     * Starts collecting as soon as the view model is built, in viewModelScope, until it is
     * cleared. It re-emits only when the derived AudioMeta compares unequal, so a change
     * that leaves id, titles, image and media type the same does not reach this flow.
     */
    internal val currentPlayerItemMeta: StateFlow<AudioMeta?> = _currentPlayerItem
        .asStateFlow()
        .map { audioPlayerItem ->
            audioPlayerItem?.let {
                AudioMeta(
                    audioPlayerItem.id,
                    audioPlayerItem.title,
                    audioPlayerItem.seriesTitle,
                    audioPlayerItem.imageUrl,
                    audioPlayerItem.mediaType,
                )
            }
        }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Stays an empty queue until observeQueue has received its first list.
     */
    private val _queue: MutableStateFlow<EvroLioAudioPlayerQueue> =
        MutableStateFlow(EvroLioAudioPlayerQueue())
    val queue: StateFlow<EvroLioAudioPlayerQueue> = _queue.asStateFlow()

    private val _isPlaying: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    /**
     * Starts true, so the player reads as buffering until setIsBuffering(false) is called.
     */
    private val _isBuffering: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val isBuffering: StateFlow<Boolean> = _isBuffering.asStateFlow()

    private val _isQueue: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isQueue: StateFlow<Boolean> = _isQueue.asStateFlow()

    private val _isExpanded: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isExpanded: StateFlow<Boolean> = _isExpanded.asStateFlow()

    private val _isOverlay: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isOverlay: StateFlow<Boolean> = _isOverlay.asStateFlow()

    private val _isContextMenuVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isContextMenuVisible: StateFlow<Boolean> = _isContextMenuVisible.asStateFlow()

    private val _progress: MutableStateFlow<Long> = MutableStateFlow(0L)
    val progress: StateFlow<Long> = _progress.asStateFlow()

    /**
     * Starts at 0L, but updateDuration may set null.
     */
    private val _duration: MutableStateFlow<Long?> = MutableStateFlow(0L)
    val duration: StateFlow<Long?> = _duration.asStateFlow()

    /**
     * Selection for the queue screen; addSelectedQueueItem keeps user-added and other items from
     * being mixed in it.
     */
    private val _selectedQueueItem = MutableStateFlow<List<EvroLioAudioPlayerQueueItem>>(listOf())
    val selectedQueueItem = _selectedQueueItem.asStateFlow()

    /**
     * Seeded from stored preferences, so a saved speed is restored when the view model is built.
     */
    private val _playbackSpeed: MutableStateFlow<Float> =
        MutableStateFlow(playbackSpeedSharedPreferences.getPlaybackSpeed())
    val playbackSpeed: StateFlow<Float> = _playbackSpeed.asStateFlow()

    /**
     * Must stay below the flows it receives, because property initializers run in declaration
     * order and an earlier position would pass fields not yet initialized.
     */
    private val sleepTimerManager: SleepTimerManager = SleepTimerManager(
        sleeperTimerPrefs = timerSharedPreferences,
        playbackState = _playbackState,
        progress = _progress,
        duration = _duration,
        isPlaying = _isPlaying,
        viewModelScope = viewModelScope,
        playbackSpeed = playbackSpeed,
    )

    val sleepTimerSeconds: StateFlow<Long?> = sleepTimerManager.getSleepTimerSeconds()
    val sleeperAtEpisodeEnd: StateFlow<Boolean> = sleepTimerManager.getSleeperAtEpisodeEnd()

    /**
     * Each repository item is copied with progressInMs set to repository.currentProgress as read
     * at emission time; a null item stays null. collectLatest drops an unfinished handler when a
     * newer item arrives. The returned Job lets the caller cancel the collection.
     */
    fun observerCurrentItem() = viewModelScope.launch(Dispatchers.Default) {
        repository.currentPlayerItemLiveData.asFlow().distinctUntilChanged().collectLatest {
            _currentPlayerItem.value =
                it?.copy(progressInMs = repository.currentProgress) ?: it
        }
    }

    /**
     * Each emitted list is wrapped in a new EvroLioAudioPlayerQueue.
     */
    fun observeQueue() = viewModelScope.launch(Dispatchers.Default) {
        repository.queueLiveData.asFlow().distinctUntilChanged().collectLatest { item ->
            _queue.value = EvroLioAudioPlayerQueue(item)
        }
    }

    fun cancelSleeper(isStoppedByUser: Boolean) {
        sleepTimerManager.cancelSleeper(isStoppedByUser)
    }

    /**
     * Read from SleepTimerManager each time it is accessed; nothing is cached here.
     */
    val timerPickerValue: Int
        get() = sleepTimerManager.getTimerPickerValue()

    fun setPlaying(isPlaying: Boolean) {
        _isPlaying.value = isPlaying
    }

    fun setQueue(isQueue: Boolean) {
        _isQueue.value = isQueue
    }

    fun setExpanded(isExpanded: Boolean) {
        _isExpanded.value = isExpanded
    }

    fun setOverlay(isOverlay: Boolean) {
        _isOverlay.value = isOverlay
    }

    fun updateProgress(progress: Long) {
        _progress.value = progress
    }

    fun updateDuration(duration: Long?) {
        _duration.value = duration
    }

    fun setIsBuffering(isBuffering: Boolean) {
        _isBuffering.value = isBuffering
    }

    fun increaseSleeper() = sleepTimerManager.increaseSleeper()

    fun decreaseSleeper() = sleepTimerManager.decreaseSleeper()

    /**
     * Converts minutes to seconds for the manager, for example 5 minutes becomes 300.
     */
    fun setSleeper(minutes: Int, isSetByUser: Boolean) {
        sleepTimerManager.setSleeper(minutes * 60L, isSetByUser)
    }

    fun setSleeperOnAudioFinish() {
        sleepTimerManager.setSleeperOnAudioFinish()
    }

    fun setContextMenu(isVisible: Boolean) {
        _isContextMenuVisible.value = isVisible
    }

    /**
     * A new item of the other kind replaces the whole selection: with [A] not added by user,
     * adding user-added B gives [B]. An item of the same kind, or any item added to an empty
     * selection, is appended.
     */
    fun addSelectedQueueItem(item: EvroLioAudioPlayerQueueItem) {
        if (item.isAddedByUser && _selectedQueueItem.value.any { !it.isAddedByUser }) {
            _selectedQueueItem.value = listOf(item)
            return
        }
        if (!item.isAddedByUser && _selectedQueueItem.value.any { it.isAddedByUser }) {
            _selectedQueueItem.value = listOf(item)
            return
        }
        _selectedQueueItem.value += item
    }

    fun clearSelectedQueueItems() {
        _selectedQueueItem.value = emptyList()
    }

    fun removeSelectedQueueItem(item: EvroLioAudioPlayerQueueItem) {
        // Kotlin's list minus removes only the first element equal to the item.
        _selectedQueueItem.value -= item
    }

    /**
     * Reads the speed from preferences rather than from playbackSpeed, so it reports the last
     * stored value.
     */
    fun playbackSpeedSet() {
        onPlayerEventAction(
            EvroLioAudioPlayerUserEvent.PlaybackSpeedApproved(
                speed = playbackSpeedSharedPreferences.getPlaybackSpeed()
            )
        )
    }

    /**
     * Stores the speed first, then updates the flow, then emits PlaybackSpeedChanged, so anything
     * reacting to the event finds the new speed already saved.
     */
    fun updatePlaybackSpeed(playbackSpeed: Float) {
        playbackSpeedSharedPreferences.setPlaybackSpeed(playbackSpeed)
        _playbackSpeed.value = playbackSpeed
        onPlayerEventAction(
            EvroLioAudioPlayerUserEvent.PlaybackSpeedChanged(
                speed = playbackSpeed
            )
        )
    }

    /**
     * Every outgoing user event passes through here, including the two speed events above.
     */
    fun onPlayerEventAction(event: EvroLioAudioPlayerUserEvent) {
        _playbackState.value = event
    }
}
