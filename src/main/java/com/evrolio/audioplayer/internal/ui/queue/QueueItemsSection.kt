/*
 * Builds the scrollable queue list from the view model's queue state. The list has a "next in
 * queue" section of user-added items that can be dragged to reorder or cleared all at once, then
 * an 8 dp gap, then a "continue playing" section of the remaining automatic items. Each drag step
 * is reported as MovingQueueItem, with indices into the full queue, and triggers a haptic pulse.
 * On release the drag handle sends a single QueueItemMoved if the position changed. An empty queue
 * draws nothing.
 */
package com.evrolio.audioplayer.internal.ui.queue

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evrolio.audioplayer.R
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerQueue
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.MovingQueueItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.QueueItemMoved
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.RemoveAllFromQueue
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.RemoveFromQueue
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Ready-made LazyColumn item content for an 8 dp vertical gap, the same spacing DrawLine produces.
 */
internal val lambda1: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.height(8.dp)
    )
}
/**
 * The same "continue playing" header as AutoQueueHeader, held as a value that can be passed
 * directly as lazy item content.
 */
internal val lambda2: @Composable LazyItemScope.() -> Unit = {
    QueueSectionHeader(
        title = R.string.continue_playing
    )
}

/**
 * Displays queue content items for a player in a List view.
 */
@Composable
internal fun QueueItemsSection(
    viewModel: AudioPlayerViewModel,
) {
    val queue by viewModel.queue.collectAsState()
    val haptics = LocalHapticFeedback.current
    val lazyListState = rememberLazyListState()
    // Called on each drag step with the keys of the dragged item and the target item. The keys are
    // item ids, which are mapped back to positions in the full queue rather than in the user-only
    // sublist. For example, with the queue [A user, X auto, B user], dragging B onto A reports
    // MovingQueueItem(2, 0). An id that is not found gives -1, which is passed on unchanged.
    val reorderableLazyListState = rememberReorderableLazyListState(lazyListState) { from, to ->
        val fromIndex = queue.items.indexOfFirst { it.item.id == from.key }
        val toIndex = queue.items.indexOfFirst { it.item.id == to.key }
        viewModel.onPlayerEventAction(MovingQueueItem(fromIndex, toIndex))
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
    }
    // -1 means no drag start was recorded. The stop handler reports only when both positions are
    // found. Remembered, so the start survives the recompositions the drag itself causes.
    var startIndex by remember { mutableIntStateOf(-1) }

    // An empty queue renders no LazyColumn at all, so neither header appears.
    if (queue.items.isNotEmpty()) {
        LazyColumn(state = lazyListState) {
            if (queue.isUserQueue()) {
                // Filtered once per composition. The clear action, the row count and the item keys
                // all use this same list, so RemoveAllFromQueue receives the number of rows shown
                // on screen.
                val userQueueItems = queue.items.filter { it.isAddedByUser }

                item {
                    // Clearing first reports RemoveAllFromQueue with the count. It then sends one
                    // RemoveFromQueue per user item flagged isUserQueueCleared, and finally drops
                    // any selection.
                    QueueSectionHeader(
                        title = R.string.next_in_queue,
                        onClearQueue = {
                            viewModel.onPlayerEventAction(RemoveAllFromQueue(userQueueItems.size))
                            userQueueItems.forEach { queueItem ->
                                viewModel.onPlayerEventAction(
                                    RemoveFromQueue(
                                        id = queueItem.item.id,
                                        isUserQueueCleared = true,
                                    ),
                                )
                            }
                            viewModel.clearSelectedQueueItems()
                        }
                    )
                }
                // Keys are item ids, so they must be unique among the user items, as lazy list
                // keys are required to be. The reorder callback above relies on these same keys to
                // find positions.
                items(
                    count = userQueueItems.size,
                    key = { userQueueItems[it].item.id },
                ) { index ->
                    val content = userQueueItems[index]
                    ReorderableItem(reorderableLazyListState, key = content.item.id) {
                        // it is true while this item is being dragged; the background then fades
                        // to a translucent neutral and back to transparent when the drag ends.
                        val backgroundColor by animateColorAsState(
                            if (it) {
                                NEUTRAL_100.copy(alpha = 0.15f)
                            } else {
                                Color.Transparent
                            }
                        )
                        // The start index is looked up in the full queue when the drag begins. On
                        // release the item's current index is read and QueueItemMoved is sent only
                        // if both were found and they differ. For example, start 2 and end 0 sends
                        // QueueItemMoved(2, 0), while dropping it back at 2 sends nothing.
                        QueueItem(
                            modifier = Modifier.draggableHandle(
                                onDragStarted = {
                                    startIndex = queue.items.indexOf(content)
                                },
                                onDragStopped = {
                                    val endIndex = queue.items.indexOf(content)
                                    if (startIndex != -1 && endIndex != -1 && startIndex != endIndex) {
                                        viewModel.onPlayerEventAction(QueueItemMoved(startIndex, endIndex))
                                    }
                                },
                            ),
                            playerItem = content.item,
                            isUserItem = true,
                            background = backgroundColor,
                            viewModel = viewModel,
                        )
                    }
                }
                // Drawn only when a user section exists, to separate it from the automatic section
                // below.
                item { DrawLine() }
            }
            if (queue.isAutoQueue()) {
                item { AutoQueueHeader() }
                // Automatic rows have no keys and no drag handle, so they cannot be reordered. The
                // queue is filtered again for the count and once more for each row.
                items(
                    count = queue.items.filter { !it.isAddedByUser }.size,
                ) { index ->
                    QueueItem(
                        playerItem = queue.items.filter { !it.isAddedByUser }[index].item,
                        isUserItem = false,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }
}

/**
 * Header of the automatic part of the queue.
 */
@Composable
private fun AutoQueueHeader() {
    QueueSectionHeader(
        title = R.string.continue_playing
    )
}

/**
 * An 8 dp vertical gap between the user queue and the automatic queue.
 */
@Composable
private fun DrawLine() {
    Spacer(
        modifier = Modifier.height(8.dp)
    )
}

/**
 * True when at least one item was added by the user. isAutoQueue is its counterpart, so a
 * non-empty queue always shows at least one section, and a mixed queue shows both.
 */
private fun EvroLioAudioPlayerQueue.isUserQueue(): Boolean {
    return items.any { it.isAddedByUser }
}

private fun EvroLioAudioPlayerQueue.isAutoQueue(): Boolean {
    return items.any { !it.isAddedByUser }
}
