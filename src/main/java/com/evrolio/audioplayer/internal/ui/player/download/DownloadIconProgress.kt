/*
 * Draws a thin circular ring around a small icon to show the download progress of the player's
 * current item. The public composable animates a placeholder fraction from 0 to 0.2 and passes
 * that state to InitialProgress. InitialProgress collects the current item and the per-id progress
 * map from the view model, and on each draw it uses the placeholder until real progress reaches
 * 0.2. Nothing is drawn while no item is current.
 */
package com.evrolio.audioplayer.internal.ui.player.download

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun DownloadIconProgress(
    viewModel: AudioPlayerViewModel,
    color: Color = Color.Red,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val fakeProgress = remember { mutableFloatStateOf(0f) }
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, so the placeholder animation runs once when this enters composition, not
    // again when the item changes.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            // Values 0/100 through 20/100 give 0.00 to 0.20 about 10 ms apart, ending at the
            // threshold getProgress switches on.
            repeat(21) {
                fakeProgress.floatValue = it.toFloat() / 100
                delay(10)
            }
        }
    }
    InitialProgress(
        color = color,
        viewModel = viewModel,
        density = density,
        fakeProgress = fakeProgress,
        content = content,
    )
}

@Composable
private fun InitialProgress(
    color: Color,
    viewModel: AudioPlayerViewModel,
    density: Density,
    fakeProgress: MutableState<Float>,
    content: @Composable () -> Unit,
) {
    val currentPlayerItem by viewModel.currentPlayerItem.collectAsState()
    val progresses by viewModel.downloadActionsListener.downloadProgresses.collectAsState()
    if (currentPlayerItem != null) {
        Box(
            modifier = Modifier.size(20.dp).background(Color.Transparent, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Canvas(modifier = Modifier.matchParentSize()) {
                // An id absent from the map counts as 0, which selects the placeholder.
                val progress =
                    (progresses[currentPlayerItem?.id] ?: 0f)
                // Example: real progress 0.5 sweeps 180 degrees, while real progress 0.1 uses the
                // placeholder instead and sweeps at most 72 degrees.
                val sweepAngle = getProgress(progress, fakeProgress) * 360
                val width = with(density) { 1.dp.toPx() }
                drawArc(
                    color = color,
                    startAngle = -90f,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    style = Stroke(width),
                )
            }
            content()
        }
    }
}

// Below 20% the animated placeholder progress is shown instead of the real one.
private fun getProgress(progress: Float, fakeProgress: MutableState<Float>): Float =
    if (progress < 0.2f) fakeProgress.value else progress
