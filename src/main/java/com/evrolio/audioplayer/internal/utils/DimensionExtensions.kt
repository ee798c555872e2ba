package com.evrolio.audioplayer.internal.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Converts a length in pixels to dp with the current screen density.
 */
@Composable
internal fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }
