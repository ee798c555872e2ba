/*
 * Wires the player's view model, playback controller and repository together and relays events
 * between them and an optional host listener. User events from the view model's playbackState are
 * observed for the manager's lifetime, sent to the listener, then mapped to controller calls. The
 * controller calls back into this manager as both playback and analytics listener. Those callbacks
 * update view-model flags and the repository's current item and progress, report playback states
 * to the host and send analytics. Two fields, queueItem and progress, carry state between
 * callbacks and decide which analytics event fires.
 */
package com.evrolio.audioplayer.internal

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerDownloadActionsListener
import com.evrolio.audioplayer.external.model.EvroLioAudioPlaybackState.Ended
import com.evrolio.audioplayer.external.model.EvroLioAudioPlaybackState.Error
import com.evrolio.audioplayer.external.model.EvroLioAudioPlaybackState.Finished
import com.evrolio.audioplayer.external.model.EvroLioAudioPlaybackState.MetadataChanged
import com.evrolio.audioplayer.external.model.EvroLioAudioPlaybackState.Playing
import com.evrolio.audioplayer.external.model.EvroLioAudioPlaybackState.Progress
import com.evrolio.audioplayer.external.model.EvroLioAudioPlaybackState.Ready
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerQueue
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerQueueItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.AddToQueue
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.Backward
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.ContextMenuItemSelected
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.ContextMenuOpened
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.Forward
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.MarkAsPlayed
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.MovingQueueItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.PlayFromQueue
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.PlayPause
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.PlaybackSpeedApproved
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.PlaybackSpeedChanged
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.Prepare
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.QueueItemMoved
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.RemoveAllFromQueue
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.RemoveFromQueue
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.SeekTo
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.SleeperFinished
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.SleeperStarted
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.SleeperUpdated
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.Stop
import com.evrolio.audioplayer.external.model.toUserQueueItem
import com.evrolio.audioplayer.internal.analytics.AnalyticsManager
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerAnalyticsData
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerState
import com.evrolio.audioplayer.internal.analytics.model.QueueAnalyticsData
import com.evrolio.audioplayer.internal.analytics.model.isRadio
import com.evrolio.audioplayer.internal.data.AudioPlayerRepository
import com.evrolio.audioplayer.internal.service.AudioPlayerController
import com.evrolio.audioplayer.internal.service.AudioPlayerControllerAnalyticsListener
import com.evrolio.audioplayer.internal.service.AudioPlayerControllerPlaybackListener
import com.evrolio.audioplayer.internal.service.MediaStateError
import com.evrolio.audioplayer.internal.service.MediaStateErrorType
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModelFactory
import com.evrolio.audioplayer.internal.ui.context_menu.ContextMenuItem
import com.evrolio.audioplayer.internal.ui.playback_speed.PlaybackSpeedSharedPreferences
import com.evrolio.audioplayer.internal.ui.player.AudioPlayerView
import com.evrolio.audioplayer.internal.ui.timer.TimerAction
import com.evrolio.audioplayer.internal.ui.timer.TimerSharedPreferences
import com.evrolio.audioplayer.internal.ui.timer.TimerType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * When listener is null, user events still reach the controller and only the host notifications
 * are skipped.
 */
internal class EvroLioAudioPlayerManager(private val context: Context,
									   downloadActionsListener: EvroLioAudioPlayerDownloadActionsListener,
									   private val listener: EvroLioAudioPlayerEventListener?) : AudioPlayerControllerPlaybackListener,
	AudioPlayerControllerAnalyticsListener {

	private val repository = AudioPlayerRepository(context)
	private val timerSharedPreferences = TimerSharedPreferences(context)
	private val playbackSpeedSharedPreferences = PlaybackSpeedSharedPreferences(context)

	/**
	 * The view model comes from a ViewModelStore created only here, so this manager alone holds it
	 * and no activity or fragment owns its lifetime.
	 */
	private val viewModel = ViewModelProvider(
		ViewModelStore(), AudioPlayerViewModelFactory(
			timerSharedPreferences,
			playbackSpeedSharedPreferences,
			repository,
			downloadActionsListener
		)
	).get(AudioPlayerViewModel::class.java)

	/**
	 * The same instance is passed as playback listener and as analytics listener, so both groups
	 * of overrides below receive this controller's callbacks.
	 */
	private val controller = AudioPlayerController(context, repository, this, this)

	private val playbackStateObserver = Observer<EvroLioAudioPlayerUserEvent> { onPlayerUserEvent(it) }

	/**
	 * Set in onPlaybackItemReady to the queue entry whose item id matches the ready item, or null
	 * when there is none; onAudioPlayingStart reads it to tag start events as coming from a
	 * user-added or a system queue entry.
	 */
	private var queueItem: EvroLioAudioPlayerQueueItem? = null

	internal val analytics = AnalyticsManager()

	private val mainScope = MainScope()

	/**
	 * Last currentTime seen by onAudioPlayPause, reset to 0 when an item becomes ready; a play at
	 * exactly this position counts as a continuation.
	 */
	private var progress = 0L

	init {
		viewModel.observeQueue()
		viewModel.observerCurrentItem()
		// Events are dispatched only after the queue and current-item observation above has
		// started.
		viewModel.playbackState.observeForever(playbackStateObserver)

		// generate Analytics event.
		mainScope.launch {
			// Only true emissions log the fullscreen event, so collapsing records nothing and each
			// re-expansion logs again.
			viewModel.isExpanded.collectLatest {
				if (it) {
					analytics.audioPlayerFullscreenPresented()
				}
			}
		}
	}

	@Composable
	fun evroLioAudioPlayerView() {
		AudioPlayerView(viewModel)
	}

	private fun onPlayerUserEvent(event: EvroLioAudioPlayerUserEvent) {
		// The host sees every event first, including those that fall into the no-op branch, before
		// the controller acts on it.
		listener?.onPlayerUserEvent(event)

		when (event) {
			is Prepare -> controller.prepare(event.item, event.autoQueue)
			is PlayPause -> controller.playPause()
			Backward -> controller.backward()
			Forward -> controller.forward()
			Stop -> controller.stop()
			ContextMenuOpened -> controller.onContextMenuOpened()
			is ContextMenuItemSelected -> controller.onContextMenuItemSelected(event.item)
			is AddToQueue -> controller.addToQueue(event.item, true, true)
			is RemoveFromQueue -> controller.removeFromQueue(event.id, inPlayer = true)
			is RemoveAllFromQueue -> controller.removeAllFromQueue(event.count)
			is MarkAsPlayed -> controller.markAsPlayed(event.id)
			is MovingQueueItem -> controller.movingQueueItem(event.oldPosition, event.newPosition)
			is QueueItemMoved -> controller.queueItemMoved(event.oldPosition, event.newPosition)
			is PlayFromQueue -> {
				controller.playFromQueue(event.id)
				// onAudioPlayingStart reads this flag to choose between a user start and an
				// auto-start analytics event.
				AudioPlayerState.changedByUser = true
			}
			is SeekTo -> controller.seekTo(event.progress)
			is SleeperStarted -> controller.onSleeperStarted(event.timerType)
			is SleeperUpdated -> controller.onSleeperUpdated(event.timerType, event.timerAction)
			is SleeperFinished -> controller.onSleeperFinished(event.atTheEnd)
			is PlaybackSpeedChanged -> controller.onPlaybackSpeedChanged(event.speed)
			is PlaybackSpeedApproved -> controller.onPlaybackSpeedSet(event.speed)
			else -> {
				/* no-op */
			}
		}
	}

	// AudioPlayerControllerAnalyticsListener.
	override fun onAudioPlayerContextMenuItemSelected(data: AudioPlayerAnalyticsData, item: ContextMenuItem) {
		// itemId is resolved as a string resource, so analytics receives the resource text rather
		// than the numeric id.
		analytics.audioPlayerContextMenuItemSelected(data, context.getString(item.itemId))
	}

	override fun onAudioPlayerContextMenuOpened(data: AudioPlayerAnalyticsData) {
		analytics.audioPlayerContextMenuOpened(data)
	}

	override fun onAudioKeepPlaying(data: AudioPlayerAnalyticsData) {
		analytics.audioKeepPlaying(data)
	}

	override fun onAudioPlaybackSpeedSet(data: AudioPlayerAnalyticsData, speed: Float) {
		analytics.audioPlaybackSpeedSet(data, speed)
	}

	override fun onAudioPlayingEnd(data: AudioPlayerAnalyticsData, item: EvroLioAudioPlayerItem) {
		// The host is told the item ended before the analytics event is sent.
		listener?.onPlaybackState(Ended(item))
		analytics.audioPlayingEnd(data)
	}

	override fun onAudioPlayingStart(data: AudioPlayerAnalyticsData) {
		viewModel.setPlaying(true)

		// A start position above 1 is logged as a continuation; at 0 or 1 it is a fresh start,
		// reported with currentTime forced to 0, so 1 is logged as 0.
		if (data.currentTime > 1) {
			analytics.audioPlayingContinued(data)
		} else {
			if (AudioPlayerState.changedByUser) {
				// First flag is true only for a user-added queue entry and the second only for a
				// system entry; both are false when the item was not found in the queue.
				analytics.audioPlayingStart(data.copy(currentTime = 0), queueItem?.isAddedByUser == true, queueItem != null && !queueItem!!.isAddedByUser)
			} else {
				analytics.audioPlayingAutoStart(data.copy(currentTime = 0), queueItem?.isAddedByUser == true, queueItem != null && !queueItem!!.isAddedByUser)
			}
		}
	}

	/**
	 * Counted at callback time, overriding whatever itemsCount the controller put in the queue
	 * data.
	 */
	private fun getItemsCount(): Long = repository.queue.count { it.isAddedByUser }.toLong()

	override fun onAudioQueueAllItemsRemoved(queueAnalyticsData: QueueAnalyticsData) {
		analytics.audioQueueAllItemsRemoved(queueAnalyticsData.copy(itemsCount = getItemsCount()))
	}

	override fun onAudioQueueItemAdded(data: AudioPlayerAnalyticsData, queueAnalyticsData: QueueAnalyticsData) {
		analytics.audioQueueItemAdded(data, queueAnalyticsData.copy(itemsCount = getItemsCount()))
	}

	override fun onAudioQueueItemChangedOrder(data: AudioPlayerAnalyticsData, queueAnalyticsData: QueueAnalyticsData) {
		analytics.audioQueueItemChangedOrder(data, queueAnalyticsData.copy(itemsCount = getItemsCount()))
	}

	override fun onAudioQueueItemRemoved(data: AudioPlayerAnalyticsData, queueAnalyticsData: QueueAnalyticsData) {
		analytics.audioQueueItemRemoved(data, queueAnalyticsData.copy(itemsCount = getItemsCount()))
	}

	override fun onAudioSleepTimerSet(data: AudioPlayerAnalyticsData, sleeperType: TimerType) {
		analytics.audioSleepTimerSet(data, sleeperType)
	}

	override fun onAudioSleepTimerUpdated(data: AudioPlayerAnalyticsData, sleeperType: TimerType, action: TimerAction) {
		analytics.audioSleepTimerUpdated(data, sleeperType, action)
	}

	/**
	 * Pausing always logs a pause; playing logs a continuation only when the position equals the
	 * stored one and is above 0. Example: pause at 5000 stores 5000 and a play at 5000 logs
	 * continued, while a play after onPlaybackItemReady (progress 0) logs nothing here.
	 */
	override fun onAudioPlayPause(data: AudioPlayerAnalyticsData, isPlaying: Boolean) {
		viewModel.setPlaying(isPlaying)
		if (!isPlaying) {
			analytics.audioPaused(data)
		} else if(data.currentTime == progress && data.currentTime > 0L) {
			analytics.audioPlayingContinued(data)
		}
		progress = data.currentTime
	}

	override fun onAudioStart(data: AudioPlayerAnalyticsData) {

	}

	// AudioPlayerControllerPlaybackListener.
	override fun onPlaybackItemBuffering(item: EvroLioAudioPlayerItem?, durationInMs: Long) {
		// The repository and duration are updated only for a non-null item, but the playing flag
		// is cleared in every case.
		item?.let {
			repository.updateCurrentPlayerItem(item)
			updateDuration(it, durationInMs)
		}

		viewModel.setPlaying(false)
	}

	override fun onPlaybackItemError(mediaStateError: MediaStateError) {
		when (mediaStateError.type) {
			MediaStateErrorType.IO -> {
				// These two IO codes pause on the current item instead of advancing; every other
				// error, IO or not, moves on to the next queue item.
				when (mediaStateError.code) {
					// network connection failed or timed out
					2001,
					2002 -> pause()
					else -> controller.playNextFromQueue()
				}
			}
			else -> controller.playNextFromQueue()
		}

		// Whatever branch ran, the UI is left neither playing nor buffering before the host gets
		// the error.
		viewModel.setPlaying(false)
		viewModel.setIsBuffering(false)

		listener?.onPlaybackState(Error(mediaStateError))
	}

	override fun onPlaybackItemFinished() {
		// Resets the UI progress to 0, seeks to 0 and pauses, so the finished item stays loaded at
		// its start.
		seekToStart()

		listener?.onPlaybackState(Finished)

		// Comparing with true also treats a null LiveData value as false; a sleeper set for the
		// episode end is cancelled once the episode finishes.
		if (viewModel.sleeperAtEpisodeEnd.value == true) {
			viewModel.cancelSleeper(false)
		}
	}

	override fun onPlaybackItemIsActive(isBuffering: Boolean) {
		viewModel.setIsBuffering(isBuffering)
	}

	override fun onPlaybackItemIsPlaying(isPlaying: Boolean, item: EvroLioAudioPlayerItem?) {
		viewModel.setPlaying(isPlaying)

		item?.let {
			listener?.onPlaybackState(Playing(it.id, it.progressInMs, isPlaying))
		}
	}

	override fun onPlaybackItemMetadataChanged(title: String?) {
		// Null titles are ignored; when no current item exists, the safe call yields null and null
		// is what the repository receives.
		if (title != null) {
			listener?.onPlaybackState(MetadataChanged(title))
			repository.updateCurrentPlayerItem(repository.currentPlayerItem?.copy(title = title))
		}
	}

	/**
	 * Each tick goes to the view model, then the host, then the repository, in that order.
	 */
	override fun onPlaybackItemProgressChanged(id: String?, progressInMs: Long, durationInMs: Long, onReadyState: Boolean) {
		viewModel.updateProgress(progressInMs)
		viewModel.updateDuration(durationInMs)

		listener?.onPlaybackState(Progress(id, progressInMs, durationInMs, onReadyState))

		repository.updateCurrentProgress(progressInMs)
	}

	override fun onPlaybackItemReady(item: EvroLioAudioPlayerItem?) {
		// Resetting progress stops the first play of a new item from matching an old position in
		// onAudioPlayPause.
		progress = 0L

		viewModel.updateProgress(0)

		if (viewModel.sleeperAtEpisodeEnd.value == true) {
			viewModel.cancelSleeper(false)
		}

		// The cast requires the view model's queue to hold an EvroLioAudioPlayerQueue; a null or
		// other value throws here. queueItem becomes null when item is null or its id is not in
		// the queue.
		queueItem = (viewModel.queue.value as EvroLioAudioPlayerQueue).items
			.firstOrNull { it.item.id == item?.id }

		item?.let {
			repository.updateCurrentPlayerItem(item)

			// wasInQueue checks the repository's queue by id, not the view model queue used for
			// queueItem above.
			listener?.onPlaybackState(
				Ready(
					item = item,
					wasInQueue = repository.queue.any { queueItem -> queueItem.item.id == item.id }
				)
			)
		}

		// Runs even for a null item, which takes the stored-speed branch, because null?.isRadio()
		// == true is false.
		updatePlaybackSpeed(item)
	}

	override fun onPlaybackItemStopped() {
		repository.updateCurrentPlayerItem(null)
	}

	// Player API.
	fun play() = controller.play()
	fun pause() = controller.pause()
	fun stop() = controller.stop()

	fun prepare(item: EvroLioAudioPlayerItem, queue: EvroLioAudioPlayerQueue?) = controller.prepare(item, queue)

	fun replaceCurrentItem(url: String, position: Long) = controller.replaceCurrentItem(url, position)

	private fun updateDuration(item: EvroLioAudioPlayerItem, durationInMs: Long) {
		// Radio items get a null duration; others have a zero or negative duration clamped to 0,
		// so -1 becomes 0 and 180000 stays 180000.
		if (item.mediaType == "radio") {
			viewModel.updateDuration(null)
		} else {
			viewModel.updateDuration(if (durationInMs <= 0) 0 else durationInMs)
		}
	}

	private fun updatePlaybackSpeed(item: EvroLioAudioPlayerItem?) {
		// This test uses isRadio(), while updateDuration compares mediaType with the "radio"
		// string.
		if (item?.isRadio() == true) {
			controller.onPlaybackSpeedChanged(1.0F)
		} else {
			controller.onPlaybackSpeedChanged(playbackSpeedSharedPreferences.getPlaybackSpeed())
		}
	}

	// Queue API.
	fun removeFromQueue(id: String) = controller.removeFromQueue(id, inPlayer = false)
	/**
	 * UI flags are reset before the controller seeks and pauses, so the view shows 0 and paused
	 * straight away.
	 */
	fun seekToStart() {
		viewModel.setPlaying(false)
		viewModel.updateProgress(0)
		controller.seekTo(0)
		controller.pause()
	}

	// Public API.
	fun getCurrentlyPlayingId(): String =
		repository.currentPlayerItem?.id ?: ""

	/**
	 * Delegates directly to the controller; the view model queue is not touched here.
	 */
	fun playAsNext(item: EvroLioAudioPlayerItem) = controller.playAsNext(item)

	/**
	 * Moves an item on the queue from [oldPosition] to [newPosition]
	 */
	fun moveQueueItem(oldPosition: Int, newPosition: Int) {
		controller.movingQueueItem(oldPosition, newPosition)
	}

	fun collapsePlayer() {
		viewModel.setQueue(false)
		viewModel.setExpanded(false)
	}

	fun collapseQueue() {
		viewModel.setQueue(false)
	}

	fun expandQueue() {
		viewModel.setQueue(true)
	}

	fun expandPlayer() {
		viewModel.setExpanded(true)
	}

	fun isFullScreenPlayerVisible(): Boolean =
		viewModel.isExpanded.value == true

	/**
	 * @return true - playback is currently running, false - otherwise.
	 */
	fun isCurrentlyPlaying(): Boolean =
		viewModel.isPlaying.value == true

	/**
	 * Collapses the player and the queue
	 */
	fun dispose() {
		// Only view-model UI flags change; no controller call is made, so playback continues as
		// before.
		collapsePlayer()
		collapseQueue()
	}

	/**
	 * Clears the current player item
	 */
	fun removeCurrentItem() {
		// Only the repository is cleared; the controller is not told to stop.
		repository.updateCurrentPlayerItem(null)
	}

	/**
	 * Removes all the audio items added by user from the queue
	 */
	fun clearUserQueue() {
		// Each user-added id is removed by its own controller call with inPlayer false and a third
		// argument of false, while system entries stay.
		repository.queue.forEach {
			if (it.isAddedByUser) {
				controller.removeFromQueue(it.item.id, false, false)
			}
		}
	}

	/**
	 * Adding an item to the queue
	 */
	fun addToQueue(item: EvroLioAudioPlayerItem) {
		controller.addToQueue(item, true, false)
	}

	/**
	 * Mark an item as played
	 */
	fun markAsPlayed(id: String) {
		controller.markAsPlayed(id)
		viewModel.clearSelectedQueueItems()
	}

	fun hideOverlayView() {
		viewModel.setOverlay(false)
	}

	fun showOverlayView() {
		viewModel.setOverlay(true)
	}

	fun isLastItemInPlayer(episodeId: String): Boolean {
		// True only when the repository queue is empty and the controller's current media item has
		// this id.
		return repository.queue.isEmpty() && controller.isCurrentMediaItem(episodeId)
	}

	fun updateUserQueue(items: List<EvroLioAudioPlayerItem>) {
		// Both id lists keep queue order, so the comparison below sees order as well as
		// membership.
		val incomingIds = items.map { it.id }.toMutableList()
		val existingIds = repository.queue
			.filter { it.isAddedByUser }
			.map { it.item.id }
			.toMutableList()

		// List equality is order-sensitive, so the same ids reordered, such as [a, b] against [b,
		// a], still trigger a replacement and its analytics event.
		if (incomingIds == existingIds) {
			return
		}

		analytics.audioQueueUpdatedByClientApp()

		// System entries are kept unless the incoming list has the same id, so no id shows up
		// twice in the new queue.
		val systemItems = repository.queue
			.filter { !it.isAddedByUser }
			.filter { systemItem -> items.none { incomingItem -> systemItem.item.id == incomingItem.id } }

		// User items come first in their given order, then the remaining system items. Example:
		// user [a] and system [s, t] with incoming [t, b] gives [t, b] as user items followed by
		// system s.
		val updatedQueue = items.map { it.toUserQueueItem } + systemItems

		controller.replaceQueue(EvroLioAudioPlayerQueue(updatedQueue))
	}
}
