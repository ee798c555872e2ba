/*
 * Builds the expanded player's control row (speed, skip back, play/pause, skip forward, sleep
 * timer) plus the speed and sleep-timer bottom sheets. The current item and its duration are
 * collected from AudioPlayerViewModel and passed to the controls. Each caller-owned MutableState
 * flag goes to both its row control and its bottom sheet, so each pair shares one flag. The skip
 * buttons seek through updateProgress, then report the user event.
 */
package com.evrolio.audioplayer.internal.ui.player.expanded

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.internal.analytics.model.isRadio
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.playback_speed.PlaybackSpeed
import com.evrolio.audioplayer.internal.ui.playback_speed.PlaybackSpeedBottomSheet
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.timer.SleepTimer
import com.evrolio.audioplayer.internal.ui.timer.SleepTimerBottomSheet
import kotlin.math.max
import kotlin.math.min

/**
 * Only forwards showSleeper and showPlaybackSpeed; it never reads them itself.
 */
@Composable
internal fun PlayerControl(
    showSleeper: MutableState<Boolean>,
    showPlaybackSpeed: MutableState<Boolean>,
    viewModel: AudioPlayerViewModel
) {
    // Collected as state so the row recomposes on changes; a null duration disables forward
    // seeking.
    val duration by viewModel.duration.collectAsState()
    val currentPlayerItem by viewModel.currentPlayerItem.collectAsState()

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        //Playback speed
        PlaybackSpeed(
            showPlaybackSpeed,
            currentPlayerItem,
            viewModel
        )

        //Backward
        Backward(currentPlayerItem, viewModel)

        // Size 60 makes play/pause the largest control in the row; the skip buttons beside it are
        // 40 dp.
        PlayPauseButton(
            size = 60,
            tintInactive = AudioPlayerTheme.colors.iconInactive,
            viewModel = viewModel
        )

        //Forward
        Forward(playerItemDuration = duration, playerItem = currentPlayerItem, viewModel = viewModel)

        //Sleep timer
        SleepTimer(
            showSleeper = showSleeper,
            viewModel = viewModel,
        )
    }

    // The sheets sit outside the Row, so they take no slot in its SpaceBetween spacing.
    SleepTimerBottomSheet(
        showSleeper = showSleeper,
        item = currentPlayerItem,
        viewModel = viewModel,
    )

    PlaybackSpeedBottomSheet(
        isVisible = showPlaybackSpeed,
        viewModel = viewModel
    )
}

@Composable
private fun Forward(
    playerItemDuration: Long?,
    playerItem: EvroLioAudioPlayerItem?,
    viewModel: AudioPlayerViewModel
) {
    // No item or a radio item greys the icon, and those are the same cases in which the click does
    // nothing.
    PlayerControlButton(
        modifier = Modifier.size(40.dp),
        resourceId = R.drawable.audioplayer_ic_forward,
        contentDescription = R.string.content_description_forward,
        tint = if (playerItem != null && playerItem.isRadio() || playerItem == null) AudioPlayerTheme.colors.iconInactive else AudioPlayerTheme.colors.icon,
        onClick = {
            if (!playerItem.isRadio() && playerItem != null) {
                // Without a duration there is no upper bound, so the click is ignored. Otherwise
                // the target is clamped to duration: with duration 60000, progress 50000 and
                // offset 15000, the target is 60000, not 65000.
                if (playerItemDuration != null) {
                    viewModel.updateProgress(
                        min(
                            playerItemDuration,
                            viewModel.progress.value
                                .toLong() + baseConfiguration.forwardOffsetInMs
                        )
                    )
                    // Sent only after a seek actually happened.
                    viewModel.onPlayerEventAction(EvroLioAudioPlayerUserEvent.Forward)
                }
            }
        }
    )
}

@Composable
private fun Backward(
    playerItem: EvroLioAudioPlayerItem?,
    viewModel: AudioPlayerViewModel
) {
    // Same inactive rule as Forward.
    PlayerControlButton(
        modifier = Modifier.size(40.dp),
        resourceId = R.drawable.audioplayer_ic_backward,
        contentDescription = R.string.content_description_backward,
        tint = if (playerItem != null && playerItem.isRadio() || playerItem == null) AudioPlayerTheme.colors.iconInactive else AudioPlayerTheme.colors.icon,
        onClick = {
            if (!playerItem.isRadio() && playerItem != null) {
                // No duration is needed here; the target is clamped at 0, so progress 5000 with
                // offset 10000 gives 0, not -5000.
                viewModel.updateProgress(
                    max(
                        viewModel.progress.value
                            .toLong() - baseConfiguration.backwardOffsetInMs, 0L
                    )
                )
                viewModel.onPlayerEventAction(EvroLioAudioPlayerUserEvent.Backward)
            }
        }
    )
}
