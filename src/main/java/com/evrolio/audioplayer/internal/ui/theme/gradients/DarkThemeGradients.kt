/*
 * Defines the dark theme's gradients as one lazily built Gradients value, with one BrushWrapper
 * for each surface. Every entry gives exactly one stop for each color. progressIndicator is not
 * passed, so it takes its default from Gradients.
 */
package com.evrolio.audioplayer.internal.ui.theme.gradients

import androidx.compose.ui.graphics.Color
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_10
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_80
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_90
import com.evrolio.audioplayer.internal.ui.theme.colors.fromHex

/**
 * Built on the first read and then cached, so the progressIndicator default inside reads
 * uiConfiguration.primaryColor only once, at that moment.
 */
val darkThemeGradients by lazy {
    // expandedPlayer and contextMenu carry identical values. Several stop lists run past 0 and 1,
    // for example -0.1201 to 1.3717 for collapsedPlayer. picker goes from fully transparent
    // NEUTRAL_100 to NEUTRAL_10 at 10% alpha at the 0.5 midpoint, then back to transparent.
    // poweredByGradient rises from 0 to 0.8 alpha at angle 0.
    Gradients(
        collapsedPlayer = BrushWrapper(
            brushColors = listOf(
                Color.fromHex("#35393E"),
                Color.fromHex("#010000")
            ),
            angle = 96.79f,
            stops = listOf(-0.1201f, 1.3717f)
        ),
        expandedPlayer = BrushWrapper(
            brushColors = listOf(
                Color.fromHex("#2C2E35"),
                NEUTRAL_100
            ),
            angle = 315.33f,
            stops = listOf(0.257f, 1.0916f)
        ),
        contextMenu = BrushWrapper(
            brushColors = listOf(
                Color.fromHex("#2C2E35"),
                NEUTRAL_100
            ),
            angle = 315.33f,
            stops = listOf(0.257f, 1.0916f)
        ),
        picker = BrushWrapper(
            brushColors = listOf(
                NEUTRAL_100.copy(alpha = 0.0f),
                NEUTRAL_10.copy(alpha = 0.1f),
                NEUTRAL_100.copy(alpha = 0.0f)
            ),
            angle = 180f,
            stops = listOf(0f, 0.5f, 1f)
        ),
        bottomSheet = BrushWrapper(
            brushColors = listOf(
                NEUTRAL_100,
                NEUTRAL_80
            ),
            angle = 190.52f,
            stops = listOf(-0.0895f, 1.1130f)
        ),
        bottomBar = BrushWrapper(
            brushColors = listOf(
                NEUTRAL_10.copy(alpha = 0.07f),
                NEUTRAL_10.copy(alpha = 0.14f)
            ),
            angle = 92.48f,
            stops = listOf(-0.0274f, 1.0643f)
        ),
        poweredByGradient = BrushWrapper(
            brushColors = listOf(
                NEUTRAL_90.copy(alpha = 0f),
                NEUTRAL_90.copy(alpha = 0.8f)
            ),
            angle = 0f,
            stops = listOf(0f, 1f)
        )
    )
}
