/*
 * Builds the dark palette on first access by filling the Unspecified defaults of AudioPlayerColors
 * with neutral shades and the dark gradients.
 */
package com.evrolio.audioplayer.internal.ui.theme.colors

import androidx.compose.ui.graphics.Color
import com.evrolio.audioplayer.internal.ui.theme.gradients.darkThemeGradients

/**
 * The primary colors are left to defaults, so uiConfiguration is read when this is first used.
 */
internal val darkThemeAudioPlayerColors by lazy {
    AudioPlayerColors(
        divider = NEUTRAL_90,
        themelessText = NEUTRAL_10,
        inactiveText = NEUTRAL_10,
        playPauseButtonColor = Color.White,
        playPauseInactiveButtonColor = Color.fromHex("#4A4C51"),
        gradients = darkThemeGradients
    )
}
