/*
 * Renders a round 40dp button showing the view model's current playback speed as a label such as
 * "1,5x". Tapping it sets the caller's showPlaybackSpeed flag to true, but only when an item is
 * present and is not radio. The label sizes itself over several layouts: each layout that
 * overflows the width shrinks a remembered style by 10% and forces another layout. Drawing stays
 * off until a layout fits.
 */
package com.evrolio.audioplayer.internal.ui.playback_speed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.internal.analytics.model.isRadio
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100
import com.evrolio.audioplayer.internal.utils.rippleEffect

@Composable
internal fun PlaybackSpeed(showPlaybackSpeed: MutableState<Boolean>, item: EvroLioAudioPlayerItem?, viewModel: AudioPlayerViewModel) {
    val playbackSpeed by viewModel.playbackSpeed.collectAsState()
    // Both checks must pass, so a null item disables the button just as a radio item does.
    val shouldShowEnabled = !item.isRadio() && item != null
    val playbackSpeedStyle = AudioPlayerTheme.typography.playbackSpeed
    // Kept in remember so each shrink survives recomposition; it starts from the theme's
    // playbackSpeed style.
    var scaledTextStyle by remember { mutableStateOf(playbackSpeedStyle) }
    // Stays false during the shrink passes, so oversized intermediate layouts are never shown on
    // screen.
    var readyToDraw by remember { mutableStateOf(false) }
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(NEUTRAL_100.copy(alpha = 0.1f), CircleShape)
            .rippleEffect()
            .clickable {
                if (shouldShowEnabled) {
                    showPlaybackSpeed.value = true
                }
            }
    ) {
        Text(
            text = "${playbackSpeed.formattedDecimalPlaybackSpeed}x",
            modifier = Modifier.drawWithContent {
                // The text is still measured and laid out here, only its painting is skipped.
                if (readyToDraw) drawContent()
            },
            color = when {
                !shouldShowEnabled -> AudioPlayerTheme.colors.iconInactive
                // The disabled check comes first, so a radio item stays grey at any speed;
                // otherwise 1.25f shows in primary and 1.0f shows in the normal icon colour.
                playbackSpeed != 1.0f -> AudioPlayerTheme.colors.primary
                else -> AudioPlayerTheme.colors.icon
            },
            textAlign = TextAlign.Center,
            // Shrinks the font until the text fits, and only draws it once it does
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.didOverflowWidth) {
                    // For example 16sp becomes 14.4sp and then 12.96sp; each new style triggers
                    // another layout, and this repeats until the text fits.
                    scaledTextStyle = scaledTextStyle.copy(fontSize = scaledTextStyle.fontSize * 0.9)
                } else {
                    // Once set it never resets, so any later shrink happens while the text is
                    // visible.
                    readyToDraw = true
                }
            },
            style = scaledTextStyle
        )
    }
}
