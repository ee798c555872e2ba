/*
 * Shows a picker inside a draggable bottom sheet, and only while bottomSheetShown holds true. From
 * top to bottom it draws a drag indicator, the title, optional caller content, a divider, a
 * seven-row Picker, the caller's own content, and then a full-width action button. The same
 * LazyListState drives the Picker and is handed to content, so both work with one scroll position.
 */
package com.evrolio.audioplayer.internal.ui.common

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.internal.ui.player.expanded.getPlayerFraction
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_10
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100
import com.evrolio.audioplayer.internal.ui.theme.colors.fromHex
import com.evrolio.audioplayer.internal.ui.theme.uiConfiguration
import com.evrolio.audioplayer.internal.utils.gradientBackground

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SelectableBottomSheet(
    title: String,
    actionButtonTitle: String,
    startIndex: Int,
    onActionButtonPressed: () -> Unit,
    pickerValues: List<String>,
    sheetState: SheetState,
    pickerState: PickerState,
    listState: LazyListState = rememberLazyListState(startIndex),
    bottomSheetShown: MutableState<Boolean>,
    onPickerValueChanged: (String) -> Unit = {},
    onBottomSheetDismissed: () -> Unit = {},
    topContent: @Composable () -> Unit = {},
    content: @Composable (LazyListState) -> Unit
) {
    // When the flag is false nothing is composed, so the sheet and its state-driven children leave
    // the composition; the same MutableState is passed to DraggableBottomSheet below.
    if (bottomSheetShown.value) {
        DraggableBottomSheet(
            sheetState,
            bottomSheetShown,
            AudioPlayerTheme.colors.gradients.bottomSheet.brushColors.first(),
            onBottomSheetDismissed
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .gradientBackground(
                        gradient = AudioPlayerTheme.colors.gradients.bottomSheet,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DragIndicator()
                // The gradient and drag indicator stay full width, while everything below is
                // narrowed to the fraction from getPlayerFraction.
                Column(
                    modifier = Modifier.fillMaxWidth(getPlayerFraction()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = title,
                        style = AudioPlayerTheme.typography.bottomSheet.title,
                        color = AudioPlayerTheme.colors.primaryTextColor,
                        textAlign = TextAlign.Center
                    )

                    // Sits between the title and the divider; with the default empty lambda
                    // nothing is drawn here.
                    topContent()

                    Column(
                        modifier = Modifier.padding(
                            start = 20.dp,
                            top = 25.dp,
                            end = 20.dp
                        )
                    ) {
                        Divider(
                            thickness = 2.dp,
                            color = (if (isSystemInDarkTheme()) NEUTRAL_100 else NEUTRAL_10).copy(alpha = 0.3f)
                        )

                        // The same listState later passed to content is used here, so both see the
                        // same scroll position; selection changes go to onPickerValueChanged.
                        Picker(
                            items = pickerValues,
                            state = pickerState,
                            listState = listState,
                            visibleItemsCount = 7,
                            textStyle = AudioPlayerTheme.typography.expandedPlayer.title,
                            onPickerValueChanged = onPickerValueChanged,
                        )

                        Spacer(modifier = Modifier.height(15.dp))
                        // The content gets the picker's list state, so it can read or drive the
                        // same scroll position.
                        content(listState)
                        Spacer(modifier = Modifier.height(30.dp))
                        RoundedSquareButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = actionButtonTitle,
                            textColor = Color.fromHex(uiConfiguration.actionButtonTextColor),
                            onClick = { onActionButtonPressed() },
                            backgroundColor = AudioPlayerTheme.colors.primary,
                            borderColor = AudioPlayerTheme.colors.primary,
                        )

                        Spacer(modifier = Modifier.height(15.dp))
                    }
                }
            }
        }
    }
}
