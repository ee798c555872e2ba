/*
 * Renders one row of the playback queue: an optional selection toggle, a clickable body showing
 * the item's collapsed view, and a reorder handle for user-added items. Each row wraps its player
 * item as a user or auto queue entry through toQueueItem. That wrapped value is compared against
 * the view model's selected set, and it is looked up in the queue to start playback. The queue and
 * the selection are collected from the view model as Compose state, so rows recompose when either
 * changes.
 */
package com.evrolio.audioplayer.internal.ui.queue

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent.PlayFromQueue
import com.evrolio.audioplayer.external.model.toAutoQueueItem
import com.evrolio.audioplayer.external.model.toUserQueueItem
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.common.CustomIconButton
import com.evrolio.audioplayer.internal.ui.player.collapsed.CollapsedPlayerItemView
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme

@Composable
private fun SelectItemIcon(isUserItem: Boolean, item: EvroLioAudioPlayerItem, model: AudioPlayerViewModel) {
    // When the user queue is hidden, no toggle is drawn, and QueueItem also drops the column's
    // horizontal padding to zero.
    if (!baseConfiguration.isUserQueueVisible) return

    val queueItem = toQueueItem(
        item,
        isUserItem
    )

    // Membership is checked with the wrapped entry, so one player item counts as a different
    // selection depending on whether it is wrapped as a user or an auto item.
    val selectedList = model.selectedQueueItem.collectAsState()
    val isSelected = selectedList.value.contains(queueItem)

    CustomIconButton(
        imageVector = Icons.Filled.CheckCircle,
        onClick = {
            if(selectedList.value.contains(queueItem))
                model.removeSelectedQueueItem(queueItem)
            else
                model.addSelectedQueueItem(queueItem)
        },
        size = 20,
        isSelected = isSelected,
        tint = AudioPlayerTheme.colors.icon
    )
}


@Composable
private fun MoveItemIcon(isUserItem: Boolean, modifier: Modifier) {
    // Only user items get the change-order handle; auto items render nothing here.
    if (isUserItem) {
        Icon(
            painter = painterResource(id = R.drawable.audioplayer_ic_change_order),
            contentDescription = stringResource(id = R.string.content_description_change_order),
            modifier = modifier,
            tint = AudioPlayerTheme.colors.icon
        )
    }
}

@Composable
internal fun QueueItem(
    modifier: Modifier = Modifier,
    playerItem: EvroLioAudioPlayerItem,
    isUserItem: Boolean,
    background: Color = Color.Black,
    viewModel: AudioPlayerViewModel
) {
    val queue by viewModel.queue.collectAsState()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SelectItemIcon(isUserItem, playerItem, viewModel)
        Column(
            modifier = Modifier
                .padding(
                    horizontal = if (baseConfiguration.isUserQueueVisible) 20.dp
                    else 0.dp
                )
                .weight(1f)
                .clickable {
                    // The play position comes from indexOf on the wrapped entry; when that entry
                    // is absent from queue.items, indexOf returns -1 and that value is passed on
                    // unchanged.
                    viewModel.onPlayerEventAction(PlayFromQueue(queue, queue.items.indexOf(toQueueItem(
                        playerItem,
                        isUserItem
                    ))))
                }
        ) {
            CollapsedPlayerItemView(
                id = playerItem.id,
                title = playerItem.title,
                series = playerItem.seriesTitle,
                mediaType = playerItem.mediaType,
                viewModel = viewModel,
                withEqualizer = false,
                withDownloadIcon = true
            )
        }
        // The caller's modifier is applied only to this handle, not to the Row.
        MoveItemIcon(isUserItem, modifier)
    }
}

/**
 * Picks user or auto wrapping so equality checks match how the item sits in the queue.
 */
private fun toQueueItem(
    item: EvroLioAudioPlayerItem,
    isUserItem: Boolean
) = if (isUserItem) {
    item.toUserQueueItem
} else {
    item.toAutoQueueItem
}
