/*
 * Draws the expanded player's play/pause control as a PlayerControlButton, layered in a Box over a
 * spinning gradient ring that appears only while a current item buffers. It collects the playing,
 * buffering and current-item flows from the view model, so each change recomposes the icon, tint,
 * ring and click handler together. With no current item the button shows play in the inactive tint
 * and ignores taps.
 */
package com.evrolio.audioplayer.internal.ui.player.expanded

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme

@Composable
internal fun PlayPauseButton(
    size: Int,
    tint: Color = AudioPlayerTheme.colors.icon,
    tintInactive: Color,
    viewModel: AudioPlayerViewModel
) {
    val isPlaying by viewModel.isPlaying.collectAsState()
    val isBuffering by viewModel.isBuffering.collectAsState()
    val playerItem by viewModel.currentPlayerItem.collectAsState()
    val infiniteTransition = rememberInfiniteTransition(label = "PlayPauseButtonRotation")
    val sweepAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Linear keyframes turn the ring at 360 degrees per second; Restart jumps from 360
                // back to 0, the same position, so no seam shows.
                durationMillis = 1000
                0f at 0
                360f at 1000
            },
            repeatMode = RepeatMode.Restart
        ),
        label = "PlayPauseButtonRotation"
    )
    val progressIndicatorGradient = AudioPlayerTheme.colors.gradients.progressIndicator

    Box {
        // Rotating gradient ring shown around the button while buffering.
        if (playerItem != null && isBuffering) {
            // The ring fills the Box, which the button sizes, so it follows the size parameter.
            Canvas(modifier = Modifier.matchParentSize().rotate(sweepAngle)) {
                // The default radius is half the canvas's smaller side, so half the stroke falls
                // outside the button; width is size / 7 in integer dp, e.g. 56 gives 8 dp.
                drawCircle(
                    brush = progressIndicatorGradient,
                    style = Stroke(width = (size / 7).dp.toPx())
                )
            }
        }
        PlayerControlButton(
            Modifier.size(size.dp),
            when {
                // Order matters: the null check wins, and buffering shows pause like playing, so a
                // tap while buffering sends PlayPause(false).
                playerItem == null -> R.drawable.audioplayer_ic_play
                isPlaying -> R.drawable.audioplayer_ic_pause
                isBuffering -> R.drawable.audioplayer_ic_pause
                else -> R.drawable.audioplayer_ic_play
            },
            R.string.content_description_play_pause,
            if (playerItem == null) tintInactive else tint,
            false
        ) {
            if (playerItem == null) return@PlayerControlButton
            // Requests the opposite of the state the icon shows, as collected in this composition.
            viewModel.onPlayerEventAction(EvroLioAudioPlayerUserEvent.PlayPause(!(isPlaying || isBuffering)))
        }
    }
}
