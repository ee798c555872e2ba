/*
 * Holds a gradient's colors, their matching stop positions and its angle, not yet built into a
 * brush.
 */
package com.evrolio.audioplayer.internal.ui.theme.gradients

import androidx.compose.ui.graphics.Color

data class BrushWrapper(
    val brushColors: List<Color> = emptyList(),
    val stops: List<Float> = listOf(0f, 1f),
    val angle: Float = 0f
)
