/*
 * Lays out the expanded player's bottom bar: a 60 dp rounded gradient row with the cast view at
 * the start and, at the end, download and queue buttons that appear only when their
 * baseConfiguration flags are on. A 20 dp spacer sits above the row and another below it, dropped
 * when the ElevenLabs logo is visible for a TTS item. Both spacers and the row go straight into
 * the caller's layout, so they stack only inside a vertical parent.
 */
package com.evrolio.audioplayer.internal.ui.player.expanded

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.internal.analytics.model.isTts
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.player.download.DownloadButton
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.uiConfiguration

@Composable
internal fun PlayerBottomBar(viewModel: AudioPlayerViewModel) {
    val playerItem by viewModel.currentPlayerItem.collectAsState()
    Spacer(modifier = Modifier.height(20.dp))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(
                brush = Brush.linearGradient(AudioPlayerTheme.colors.gradients.bottomBar.brushColors),
                shape = RoundedCornerShape(12.dp)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PlayerCastView()
        // The weighted spacer takes all free width, pushing the optional buttons to the end; with
        // both flags off only the cast view remains.
        Spacer(modifier = Modifier.weight(1f))
        if (baseConfiguration.isDownloadEnabled) {
            DownloadButton(viewModel)
        }
        if (baseConfiguration.isQueueEnabled) {
            PlayerControlButton(
                Modifier,
                R.drawable.audioplayer_ic_queue,
                R.string.content_description_queue,
                roundedBackground = false
            ) {
                viewModel.setQueue(true)
            }
        }
    }
    // No bottom spacing when the ElevenLabs logo is shown below a TTS item.
    if (uiConfiguration.is11LabsLogoVisible && playerItem.isTts()) return
    Spacer(modifier = Modifier.height(20.dp))
}
