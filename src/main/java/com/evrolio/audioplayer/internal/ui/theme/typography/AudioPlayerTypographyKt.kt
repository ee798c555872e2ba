/*
 * Supplies typography to composables through a static composition local with plain defaults, plus
 * a builder that varies only the expanded title by device size.
 */
package com.evrolio.audioplayer.internal.ui.theme.typography

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Read when no provider is present; changing a provided value recomposes the whole provided
 * subtree.
 */
internal val LocalCustomTypography = staticCompositionLocalOf { AudioPlayerTypography() }

/**
 * Every group except expandedPlayer keeps its defaults.
 */
internal fun getAudioPlayerTypography(isTablet: Boolean): AudioPlayerTypography {
    // title is replaced whole (24sp on tablet, 16sp otherwise), which drops its other
    // default attributes.
    return AudioPlayerTypography(
        expandedPlayer = ExpandedPlayerTypography().copy(
            title = TextStyle(
                fontSize = if (isTablet) 24.sp else 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = customFontFamily,
                textAlign = TextAlign.Start
            )
        )
    )
}
