/*
 * Shows a bottom-sheet context menu for the item currently playing. ContextMenuBottomSheet
 * collects the view model's visibility flag and current item, and getContextMenuItems picks a
 * configured entry list by content type. That list is passed through the shared player's
 * contextMenuHandler, and each returned entry is drawn by ContentMenuItem. Tapping an entry hides
 * the sheet, clears the visibility flag and sends a ContextMenuItemSelected event to the view
 * model. Dragging the sheet away clears the same flag through onBottomSheetDismissed.
 */
package com.evrolio.audioplayer.internal.ui.context_menu

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ripple
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.internal.analytics.model.isBrand
import com.evrolio.audioplayer.internal.analytics.model.isPodcast
import com.evrolio.audioplayer.internal.analytics.model.isRadio
import com.evrolio.audioplayer.internal.analytics.model.isTts
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.common.DragIndicator
import com.evrolio.audioplayer.internal.ui.common.DraggableBottomSheet
import com.evrolio.audioplayer.internal.ui.player.expanded.getPlayerFraction
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.utils.gradientBackground
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ContextMenuBottomSheet(viewModel: AudioPlayerViewModel, sheetState: SheetState) {
    val isContextMenuVisible by viewModel.isContextMenuVisible.collectAsState()
    val currentPlayerItem by viewModel.currentPlayerItem.collectAsState()
    // Seeded once from the first collected flag value; remember has no key, so this function never
    // re-syncs it when the flow changes, and only DraggableBottomSheet can change it.
    val isVisibleState = remember { mutableStateOf(isContextMenuVisible) }

    // The sheet is composed only while the flag is true; when it turns false the content animates
    // out instead of vanishing at once.
    AnimatedVisibility(visible = isContextMenuVisible) {
        DraggableBottomSheet(
            sheetState = sheetState,
            bottomSheetShown = isVisibleState,
            containerColor = AudioPlayerTheme.colors.gradients.contextMenu.brushColors.first(),
            onBottomSheetDismissed = { viewModel.setContextMenu(false) }
        ) {
            Column(
                modifier = Modifier
                    .gradientBackground(AudioPlayerTheme.colors.gradients.contextMenu)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DragIndicator()
                LazyColumn(
                    modifier = Modifier.fillMaxHeight(getPlayerFraction()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // With no current item the list has no rows, but the sheet and its drag
                    // indicator still show.
                    currentPlayerItem?.let { playerItem ->
                        val contextMenuItems = getContextMenuItems(playerItem)
                        items(
                            count = contextMenuItems.size,
                            itemContent = { index ->
                                val contextMenuItem = contextMenuItems[index]
                                ContentMenuItem(
                                    item = contextMenuItem,
                                    sheetState = sheetState,
                                    viewModel = viewModel,
                                    withDivider = index != contextMenuItems.size - 1
                                )
                            })
                    }
                }
            }
        }
    }
}

private fun getContextMenuItems(playerItem: EvroLioAudioPlayerItem): List<ContextMenuItem> {
    // The first matching predicate wins, so an item that passes both isPodcast and isBrand gets
    // the podcast menu; an item matching none gets an empty list.
    val configMenuItems = when {
        playerItem.isPodcast() -> ContextMenuConfiguration.podcast
        playerItem.isBrand() -> ContextMenuConfiguration.brand
        playerItem.isTts() -> ContextMenuConfiguration.tts
        playerItem.isRadio() -> ContextMenuConfiguration.radio
        else -> emptyList()
    }

    // The handler's returned list, not the configuration list, is what gets rendered, so it has
    // the final say over which entries appear.
    return EvroLioAudioPlayer.shared.contextMenuHandler.updateContextMenuItems(
        currentPlayerItem = playerItem,
        availableContextMenuItems = configMenuItems
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ContentMenuItem(
    item: ContextMenuItem,
    sheetState: SheetState,
    viewModel: AudioPlayerViewModel,
    withDivider: Boolean
) {
    // A scope tied to this row's composition is needed because sheetState.hide is a suspend
    // function and cannot run directly in the click lambda.
    val scope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .clickable {
                scope.launch {
                    // hide suspends until the sheet finishes hiding, so the flag is cleared and
                    // the event sent only afterwards; if hide is cancelled, the following steps
                    // are skipped.
                    sheetState.hide()
                    viewModel.setContextMenu(false)
                    // The selected entry is sent as-is inside the event.
                    viewModel.onPlayerEventAction(
                        EvroLioAudioPlayerUserEvent.ContextMenuItemSelected(
                            item = item
                        )
                    )
                }
            }
            .indication(
                interactionSource = interactionSource,
                indication = ripple()
            )
        ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = item.icon),
                contentDescription = stringResource(id = item.resourceId),
                modifier = Modifier.size(20.dp),
                tint = AudioPlayerTheme.colors.icon
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = stringResource(item.resourceId),
                color = AudioPlayerTheme.colors.primaryTextColor,
                style = AudioPlayerTheme.typography.contextMenu
            )
        }
        // withDivider comes from the caller, which turns it off only for the last index.
        if (withDivider) {
            Divider(
                modifier = Modifier.height(1.dp),
                color = AudioPlayerTheme.colors.divider
            )
        }
    }
}
