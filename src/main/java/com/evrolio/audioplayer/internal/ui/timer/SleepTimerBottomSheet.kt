/*
 * Shows a modal bottom sheet for setting the sleep timer on the player's view model. The
 * composable collects duration, progress, the remaining timer seconds and the episode-end flag
 * from the view model. It hands a picker state, a list state and the caller's showSleeper flag to
 * SelectableBottomSheet. Confirming the picker or tapping a preset button reads minutes from its
 * label and calls setSleeper. The episode-end button calls setSleeperOnAudioFinish. Each of these
 * actions hides the sheet and then sets showSleeper to false, so the caller's flag matches the
 * closed sheet.
 */
package com.evrolio.audioplayer.internal.ui.timer

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.internal.analytics.model.isRadio
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.common.RoundedSquareButton
import com.evrolio.audioplayer.internal.ui.common.SelectableBottomSheet
import com.evrolio.audioplayer.internal.ui.common.rememberPickerState
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_30
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_50
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_90
import com.evrolio.audioplayer.internal.utils.getCeilMillisToMinutes
import com.evrolio.audioplayer.internal.utils.getCeilToMinutes
import kotlinx.coroutines.launch

/**
 * The picker and the preset buttons both pass minutes parsed from a label to setSleeper. The
 * episode-end button leaves the minutes to the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Suppress("LongMethod")
internal fun SleepTimerBottomSheet(showSleeper: MutableState<Boolean>, item: EvroLioAudioPlayerItem?, viewModel: AudioPlayerViewModel) {
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val sleeperState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val pickerState = rememberPickerState()
    val scope = rememberCoroutineScope()
    // Starts the list at the stored timer value shifted to a 0-based index, e.g. a stored value of
    // 5 starts at index 4.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = viewModel.timerPickerValue.asPickerIndex())
    val duration by viewModel.duration.collectAsState()
    val progress by viewModel.progress.collectAsState()
    val sleeperTime by viewModel.sleepTimerSeconds.collectAsState()
    val sleeperAtEpisodeEnd by viewModel.sleeperAtEpisodeEnd.collectAsState()

    // Keyed on showSleeper.value, so this runs again each time the flag flips. It scrolls back to
    // the stored value, and coerceAtLeast(0) keeps a stored value of 0 from producing index -1.
    LaunchedEffect(showSleeper.value) {
        listState.animateScrollToItem((viewModel.timerPickerValue - 1).coerceAtLeast(0))
    }

    // The action button title is formatted from the picker's currently selected label, so it
    // changes as the user scrolls.
    SelectableBottomSheet(
        title = stringResource(R.string.sleeper_title),
        actionButtonTitle = stringResource(R.string.sleeper_timer_set, pickerState.selectedItem),
        startIndex = viewModel.timerPickerValue.asPickerIndex(),
        onActionButtonPressed = {
            val minutes = pickerState.selectedItem.getExtractedMinutes()
            scope.launch {
                // hide() suspends until the sheet's animation ends, so the flag is cleared only
                // afterwards. setSleeper below is outside the launch, so the timer is set before
                // the sheet finishes closing.
                sleeperState.hide()
                showSleeper.value = false
            }
            viewModel.setSleeper(minutes, true)
        },
        pickerValues = baseConfiguration.sleepTimer.pickerRange.map { stringResource(id = R.string.sleeper_suffix, it) },
        sheetState = sleeperState,
        pickerState = pickerState,
        listState = listState,
        bottomSheetShown = showSleeper,
        topContent = {
            sleeperTime?.let { remainingTime ->
                val text = if (sleeperAtEpisodeEnd) {
                    // Which message is used depends on whether the timer was set to stop at the
                    // episode's end. Either way the remaining seconds are turned into minutes by
                    // getCeilToMinutes.
                    stringResource(R.string.sleeper_remaining_time_episode_finish, remainingTime.getCeilToMinutes())
                } else {
                    stringResource(R.string.sleeper_remaining_time, remainingTime.getCeilToMinutes())
                }

                // Shown only while sleepTimerSeconds holds a value; when it is null, the top
                // content is empty.
                Text(
                    text = text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp),
                    color = AudioPlayerTheme.colors.primaryTextColor,
                    style = AudioPlayerTheme.typography.bottomSheet.subtitle,
                    textAlign = TextAlign.Center
                )
            }
        }
    ) {
        // The episode-end option is offered only for items that are not radio and only when the
        // queue is enabled in the configuration.
        if (!item.isRadio() && baseConfiguration.isQueueEnabled) {
            // Without a known duration, neither the button nor its spacer is drawn.
            duration?.let { totalDuration ->
                RoundedSquareButton(
                    text = stringResource(R.string.sleeper_at_episode_finish, getMinutesTillEpisodeFinish(viewModel, totalDuration, progress)),
                    modifier = Modifier.fillMaxWidth(),
                    textColor = if (isSystemInDarkTheme()) NEUTRAL_50 else NEUTRAL_30,
                    backgroundColor = if (isSystemInDarkTheme()) NEUTRAL_100.copy(alpha = .4f) else NEUTRAL_90,
                    style = AudioPlayerTheme.typography.roundedButtonBold,
                    onClick = {
                        scope.launch {
                            // Unlike the picker path, the view model is updated inside the
                            // coroutine, so setSleeperOnAudioFinish runs only after the sheet has
                            // hidden.
                            sleeperState.hide()
                            showSleeper.value = false
                            viewModel.setSleeperOnAudioFinish()
                        }
                    }
                )

                // Separates the episode-end button from the row of preset buttons; it is absent
                // when the button is absent.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }

        // Each preset button gets weight 1f, so the buttons share the row's width equally, with 12
        // dp between them.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            baseConfiguration.sleepTimer.predefinedValues.forEach { minutes ->
                val itemValue = stringResource(R.string.sleeper_suffix, minutes)
                // The button shows the bare configured value, while itemValue holds the same value
                // formatted with the suffix resource.
                RoundedSquareButton(
                    text = minutes,
                    modifier = Modifier.weight(1f),
                    textColor = if (isSystemInDarkTheme()) NEUTRAL_50 else NEUTRAL_30,
                    backgroundColor = if (isSystemInDarkTheme()) NEUTRAL_100.copy(alpha = .4f) else Color.Unspecified,
                    onClick = {
                        scope.launch {
                            // Writing the formatted label into the picker keeps the picker in step
                            // with the tapped preset before the sheet closes.
                            pickerState.selectedItem = itemValue
                            sleeperState.hide()
                            showSleeper.value = false
                            // Parses the label back to a number by taking the text before the
                            // first space. If the label renders as "15 min", this gives 15. A
                            // label that does not start with digits followed by a space makes
                            // toInt throw NumberFormatException.
                            val minutesToUse = pickerState.selectedItem.getExtractedMinutes()
                            viewModel.setSleeper(minutesToUse, true)
                        }
                    }
                )
            }
        }
    }
}

// converts the 1-based timer value to a 0-based picker index
private fun Int.asPickerIndex() = this - 1

// takes the number before the first space, e.g. "3 ..." -> 3
private fun String.getExtractedMinutes() = split(" ")[0].toInt()

/**
 * Remaining playback time in milliseconds, duration minus progress, is turned into minutes by
 * getCeilMillisToMinutes. For example, a duration of 600000 ms with progress at 90000 ms passes
 * 510000 ms.
 */
@Composable
private fun getMinutesTillEpisodeFinish(viewModel: AudioPlayerViewModel, duration: Long, progress: Long) = (duration - progress).getCeilMillisToMinutes()
