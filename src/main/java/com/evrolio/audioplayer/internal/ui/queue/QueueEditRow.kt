/*
 * Shows the action for the queue items the user has selected. "Delete from queue" appears when
 * every selected item was added by the user, and "add to queue" appears when none was. Each action
 * sends one player event per selected item, RemoveFromQueue by id or AddToQueue with the whole
 * item, and then clears the selection in the view model. A mixed selection shows no action. An
 * empty list satisfies both all and none, so both texts are then drawn centered in the same box.
 */
package com.evrolio.audioplayer.internal.ui.queue

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerQueueItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.utils.rippleEffect

@Composable
internal fun QueueEditRow(
    selectedQueueItems: List<EvroLioAudioPlayerQueueItem>,
    viewModel: AudioPlayerViewModel
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Items added by the user can be removed from the queue, the others can be added to it
        if (selectedQueueItems.all { item -> item.isAddedByUser }) {
            // Both actions share this style and colour, so the row looks the same whichever action
            // is offered.
            val text = stringResource(R.string.delete_from_queue)
            val textStyle = AudioPlayerTheme.typography.queue.action
            val color = AudioPlayerTheme.colors.primary
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.Center)
                    .rippleEffect()
                    .clickable(onClick = {
                        for (item in selectedQueueItems) {
                            // Events go out one per item in selection order, identified only by
                            // item.item.id. clearSelectedQueueItems runs only after every removal
                            // has been reported.
                            viewModel.onPlayerEventAction(
                                EvroLioAudioPlayerUserEvent.RemoveFromQueue(
                                    item.item.id
                                )
                            )
                        }
                        viewModel.clearSelectedQueueItems()
                    }),
                color = color,
                style = textStyle
            )
        }
        // This is a separate check rather than an else branch: with a mixed selection neither
        // condition holds, and the box stays empty apart from its vertical padding.
        if (selectedQueueItems.none { item -> item.isAddedByUser }) {
            val text = stringResource(R.string.add_to_queue)
            val textStyle = AudioPlayerTheme.typography.queue.action
            val color = AudioPlayerTheme.colors.primary
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.Center)
                    .rippleEffect()
                    .clickable(onClick = {
                        for (item in selectedQueueItems) {
                            // AddToQueue carries the full player item rather than just its id,
                            // unlike the removal action above.
                            viewModel.onPlayerEventAction(
                                EvroLioAudioPlayerUserEvent.AddToQueue(item.item)
                            )
                        }
                        viewModel.clearSelectedQueueItems()
                    }),
                color = color,
                style = textStyle
            )
        }
    }
}
