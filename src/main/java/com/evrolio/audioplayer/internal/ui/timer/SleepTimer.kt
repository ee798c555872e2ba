/*
 * Shows the sleep-timer button: it observes the remaining seconds and current item from the view
 * model, tints the icon from them and, only when an item is loaded, opens the picker through the
 * shared showSleeper flag.
 */
package com.evrolio.audioplayer.internal.ui.timer

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.player.expanded.PlayerControlButton
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme

@Composable
internal fun SleepTimer(
    showSleeper: MutableState<Boolean>,
    viewModel: AudioPlayerViewModel
) {
    val sleepTimerSeconds by viewModel.sleepTimerSeconds.collectAsState()

    val playerItem by viewModel.currentPlayerItem.collectAsState()
    PlayerControlButton(
        modifier = Modifier.size(40.dp),
        resourceId = R.drawable.audioplayer_ic_sleeper,
        contentDescription = R.string.content_description_sleeper,
        tint = when {
            // Branch order matters: with no item the icon is inactive even while a countdown is
            // held; only a positive count gets the primary colour, null or zero the normal one.
            playerItem == null -> AudioPlayerTheme.colors.iconInactive
            sleepTimerSeconds != null && sleepTimerSeconds!! > 0 -> AudioPlayerTheme.colors.primary
            else -> AudioPlayerTheme.colors.icon
        },
        onClick = { if (playerItem != null) showSleeper.value = true },
    )
}
