/*
 * Shows a bottom sheet where the user picks a playback speed from a scrolling picker or a row of
 * preset buttons. The picker's string labels are built from the speed range in baseConfiguration.
 * The view model's current speed chooses the picker's start index. Each picker change or preset
 * tap is sent straight to the view model through updateSpeed. Closing the sheet, by its action
 * button or by dismissal, ends with playbackSpeedSet.
 */
package com.evrolio.audioplayer.internal.ui.playback_speed

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.common.RoundedSquareButton
import com.evrolio.audioplayer.internal.ui.common.SelectableBottomSheet
import com.evrolio.audioplayer.internal.ui.common.rememberPickerState
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_30
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_50
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PlaybackSpeedBottomSheet(
    isVisible: MutableState<Boolean>,
    viewModel: AudioPlayerViewModel
) {
    val playbackSpeed by viewModel.playbackSpeed.collectAsState()
    val playbackSpeedState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val playbackSpeedPickerState = rememberPickerState()
    // Steps by 0.1 from startValue. The extra 0.05 keeps the end value when float sums drift: with
    // start 0.5 and end 2.0, the last step may come out a little above 2.0 but still passes 2.05.
    // The next step, near 2.1, stops the list.
    val pickerValues = generateSequence(baseConfiguration.playbackSpeed.startValue) { it + 0.1f }
        .takeWhile { it <= baseConfiguration.playbackSpeed.endValue + 0.05f }
        .map { it.formattedDecimalPlaybackSpeed + "x" }
        .toList()

    SelectableBottomSheet(
        title = stringResource(id = R.string.playback_speed_title, playbackSpeedPickerState.selectedItem),
        actionButtonTitle = stringResource(id = R.string.playback_speed_ready),
        startIndex = getIndex(pickerValues, playbackSpeed),
        onActionButtonPressed = {
            scope.launch {
                // hide() suspends until the sheet's animation ends, so the visibility flag is
                // cleared only after the sheet has slid away.
                playbackSpeedState.hide()
                isVisible.value = false
                viewModel.playbackSpeedSet()
            }
        },
        pickerValues = pickerValues,
        sheetState = playbackSpeedState,
        bottomSheetShown = isVisible,
        pickerState = playbackSpeedPickerState,
        onPickerValueChanged = { updateSpeed(it, viewModel) },
        onBottomSheetDismissed = { viewModel.playbackSpeedSet() },
        content = { listState ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each preset gets an equal share of the row through weight(1F).
                baseConfiguration.playbackSpeed.predefinedValues.forEach {
                    val itemText = it.toFloat().formattedDecimalPlaybackSpeed + "x"

                    RoundedSquareButton(
                        text = itemText,
                        modifier = Modifier.weight(1F),
                        textColor = if (isSystemInDarkTheme()) NEUTRAL_50 else NEUTRAL_30,
                        borderColor = if (isSystemInDarkTheme()) NEUTRAL_100.copy(alpha = 0.4F) else Color.Unspecified,
                        onClick = {
                            scope.launch {
                                // Setting selectedItem updates the title at once, before the
                                // scroll animation finishes.
                                playbackSpeedPickerState.selectedItem = itemText
                                val index = pickerValues.indexOf(itemText)
                                // A preset whose label is not among the generated picker values
                                // gives -1, so no scroll happens, but the speed is still updated
                                // below.
                                if (index >= 0) listState.animateScrollToItem(index)
                                // Builds the label from the raw preset value, not from itemText.
                                updateSpeed("$it" + "x", viewModel)
                            }
                        }
                    )
                }
            }
        }
    )
}

private fun getIndex(list: List<String>, playbackSpeed: Float): Int {
    // The formatted speed has its dots turned into commas before the lookup. If no label matches,
    // the index of the configured default picker value is used. If that label is missing as well,
    // indexOf gives -1.
    return list.indexOf(playbackSpeed.formattedDecimalPlaybackSpeed.replace(".", ",") + "x").let {
        if (it < 0) {
            list.indexOf(
                baseConfiguration.playbackSpeed.defaultPickerValue.toFloat().formattedDecimalPlaybackSpeed + "x"
            )
        } else {
            it
        }
    }
}

private fun updateSpeed(speed: String, viewModel: AudioPlayerViewModel) {
    // Commas go back to dots so that toPlaybackSpeedFloat gets a dot decimal. For example, "1,5x"
    // becomes "1.5x".
    viewModel.updatePlaybackSpeed(speed.replace(",", ".").toPlaybackSpeedFloat)
}
