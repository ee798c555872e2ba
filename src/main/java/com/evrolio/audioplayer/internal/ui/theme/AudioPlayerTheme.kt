/*
 * Gives composables read access to the player's custom colors and typography. Each getter reads a
 * composition local, so the value comes from the nearest provider, and the getters can only be
 * called during composition.
 */
package com.evrolio.audioplayer.internal.ui.theme

import androidx.compose.runtime.Composable
import com.evrolio.audioplayer.internal.ui.theme.colors.AudioPlayerColors
import com.evrolio.audioplayer.internal.ui.theme.colors.LocalExtendedColors
import com.evrolio.audioplayer.internal.ui.theme.typography.AudioPlayerTypography
import com.evrolio.audioplayer.internal.ui.theme.typography.LocalCustomTypography

internal object AudioPlayerTheme {

    /**
     * Resolved at every call site, so code inside a nested provider would see that provider's
     * colors.
     */
    val colors: AudioPlayerColors
        @Composable
        get() = LocalExtendedColors.current

    val typography: AudioPlayerTypography
        @Composable
        get() = LocalCustomTypography.current
}
