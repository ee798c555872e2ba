/*
 * Builds the light palette on first access by filling the Unspecified defaults of
 * AudioPlayerColors with neutral shades and the light gradients.
 */
package com.evrolio.audioplayer.internal.ui.theme.colors

import androidx.compose.ui.graphics.Color
import com.evrolio.audioplayer.internal.ui.theme.gradients.lightThemeGradients

/**
 * The play/pause button uses one color whether active or inactive, unlike the dark palette.
 */
internal val lightThemeAudioPlayerColors by lazy {
    AudioPlayerColors(
        divider = NEUTRAL_80,
        themelessText = NEUTRAL_90,
        inactiveText = NEUTRAL_80,
        gradients = lightThemeGradients,
        playPauseButtonColor = Color.fromHex("#414246"),
        playPauseInactiveButtonColor = Color.fromHex("#414246")
    )
}
