/*
 * Holds the palette the player UI draws with. The primary shades are parsed from the configured
 * primary hex string when an instance is built. Divider, text and play/pause colors default to
 * Unspecified until a theme palette supplies them.
 */
package com.evrolio.audioplayer.internal.ui.theme.colors

import androidx.compose.ui.graphics.Color
import com.evrolio.audioplayer.internal.ui.theme.gradients.Gradients
import com.evrolio.audioplayer.internal.ui.theme.uiConfiguration

/**
 * Every construction re-reads uiConfiguration.primaryColor, so primary-based defaults match the
 * configuration at that moment; primaryTransparent and primarySurface keep its RGB with alpha 0.1
 * and 0.4.
 */
data class AudioPlayerColors(
    val primary: Color = Color.fromHex(uiConfiguration.primaryColor),
    val primaryTransparent: Color = Color.fromHex(uiConfiguration.primaryColor).copy(alpha = 0.1f),
    val primarySurface: Color = Color.fromHex(uiConfiguration.primaryColor).copy(alpha = 0.4f),
    val primaryTextColor: Color = NEUTRAL_10,
    val secondaryTextColor: Color = NEUTRAL_50,
    val icon: Color = NEUTRAL_20,
    val iconInactive: Color = NEUTRAL_20.copy(alpha = 0.05f),
    val bottomSheetHighlight: Color = NEUTRAL_10.copy(alpha = 0.3f),
    val poweredByText: Color = Color.fromHex("#9E9E9E"),
    val divider: Color = Color.Unspecified,
    val themelessText: Color = Color.Unspecified,
    val inactiveText: Color = Color.Unspecified,
    val playPauseButtonColor: Color = Color.Unspecified,
    val playPauseInactiveButtonColor: Color = Color.Unspecified,
    val gradients: Gradients = Gradients()
)
