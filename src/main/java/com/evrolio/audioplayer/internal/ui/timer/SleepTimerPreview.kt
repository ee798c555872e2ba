/*
 * Shows the sleep timer's state and controls: a label for stopping at episode end, the remaining
 * time, and buttons that pass increase, decrease and cancel taps to the view model. The composable
 * keeps no state of its own. Both displayed values come in as parameters, so the screen changes
 * only when the caller recomposes it with new values.
 */
package com.evrolio.audioplayer.internal.ui.timer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.common.RoundedSquareButton
import com.evrolio.audioplayer.internal.ui.player.expanded.getPlayerFraction
import com.evrolio.audioplayer.internal.ui.player.expanded.convertToMinuteSecondFormat
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_50
import com.evrolio.audioplayer.internal.utils.secondsToMillis

/**
 * The two parameters are read separately: the label is highlighted when sleeperAtEpisodeEnd is
 * true, and the countdown shows when sleeperTime is non-null. Nothing here stops both from being
 * shown as active at once.
 */
@Composable
internal fun SleepTimerPreview(
    sleeperAtEpisodeEnd: Boolean,
    sleeperTime: Long?,
    viewModel: AudioPlayerViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Unspecified),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label is always shown, and only its color changes. With Color.Unspecified, Text
        // falls back to the color from the style or content, so an inactive label keeps the
        // default look instead of the primary color.
        Text(
            text = stringResource(R.string.sleeper_episode_finish).uppercase(),
            color = if (sleeperAtEpisodeEnd) {
                AudioPlayerTheme.colors.primaryTextColor
            } else {
                Color.Unspecified
            },
            style = AudioPlayerTheme.typography.expandedPlayer.sleeper
        )
        // sleeperTime is in seconds and is turned into milliseconds before formatting, so 90
        // reaches the formatter as 90000. A null time gives an empty string, but the Text stays in
        // the layout with its 25dp bottom padding.
        Text(
            text = sleeperTime?.secondsToMillis?.let { convertToMinuteSecondFormat(it) }.orEmpty(),
            color = sleeperTime?.let { AudioPlayerTheme.colors.primaryTextColor } ?: Color.Unspecified,
            style = AudioPlayerTheme.typography.expandedPlayer.sleeper,
            modifier = Modifier.padding(bottom = 25.dp)
        )
        // Button area height is a fraction of the player's: with a player fraction of 0.5 it gets 0.36
        // of the available height.
        Column(
            modifier = Modifier.fillMaxHeight(getPlayerFraction() * 0.72f),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both buttons have weight 1, so they split the row's width equally once the 10dp gap
            // is taken out.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                RoundedSquareButton(
                    modifier = Modifier
                        .weight(1f),
                    text = stringResource(R.string.sleeper_increase),
                    backgroundColor = NEUTRAL_50,
                    onClick = { viewModel.increaseSleeper() }
                )
                RoundedSquareButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.sleeper_decrease),
                    backgroundColor = NEUTRAL_50,
                    onClick = { viewModel.decreaseSleeper() }
                )
            }
            // Unlike the buttons in the row, cancel has no weight and fills the width below them.
            RoundedSquareButton(
                modifier = Modifier.fillMaxSize(),
                text = stringResource(R.string.sleeper_disabled),
                backgroundColor = NEUTRAL_50,
                onClick = { viewModel.cancelSleeper(true) }
            )
        }
    }
}
