/*
 * Wraps UI content in the player theme. It chooses dark or light colors from the system setting
 * and typography from the screen width, publishes both through composition locals read by the
 * AudioPlayerTheme object, then applies a default MaterialTheme. It also exposes the shared
 * player's UI configuration.
 */
package com.evrolio.audioplayer.internal.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerUIConfiguration
import com.evrolio.audioplayer.internal.ui.theme.colors.AudioPlayerColors
import com.evrolio.audioplayer.internal.ui.theme.colors.darkThemeAudioPlayerColors
import com.evrolio.audioplayer.internal.ui.theme.colors.lightThemeAudioPlayerColors
import com.evrolio.audioplayer.internal.ui.theme.colors.LocalExtendedColors
import com.evrolio.audioplayer.internal.ui.theme.typography.getAudioPlayerTypography
import com.evrolio.audioplayer.internal.ui.theme.typography.LocalCustomTypography

@Composable
internal fun AudioPlayerTheme(content: @Composable () -> Unit) {
    val extendedColors: AudioPlayerColors =
        if (isSystemInDarkTheme()) darkThemeAudioPlayerColors else lightThemeAudioPlayerColors
    // The screen width is in dp, and the comparison is strict: a width of 600 passes false and 601
    // passes true.
    val typography = getAudioPlayerTypography(LocalConfiguration.current.screenWidthDp > 600)
    // Content must run inside this provider for AudioPlayerTheme.colors and typography to return
    // the values chosen above.
    CompositionLocalProvider(LocalExtendedColors provides extendedColors, LocalCustomTypography provides typography) {
        // MaterialTheme gets its own defaults here, so Material components do not pick up the
        // extended colors unless they are passed explicitly.
        MaterialTheme(content = content)
    }
}

/**
 * This is a getter rather than a stored value, so each access reads the shared player's current
 * configuration.
 */
internal val uiConfiguration: EvroLioAudioPlayerUIConfiguration
    get() = EvroLioAudioPlayer.shared.uiConfiguration
