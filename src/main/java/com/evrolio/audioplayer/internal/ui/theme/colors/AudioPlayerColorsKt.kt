/*
 * Adds a hex-string Color factory and a composition local whose default is a newly built
 * AudioPlayerColors.
 */
package com.evrolio.audioplayer.internal.ui.theme.colors

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * parseColor throws IllegalArgumentException on malformed hex.
 */
fun Color.Companion.fromHex(hex: String): Color = Color(android.graphics.Color.parseColor(hex))

val LocalExtendedColors = staticCompositionLocalOf { AudioPlayerColors() }
