/*
 * Defines the light theme's gradients as one lazily built Gradients value, filling the same slots
 * as the dark set. Every entry gives one stop for each color, and progressIndicator falls back to
 * its default.
 */
package com.evrolio.audioplayer.internal.ui.theme.gradients

import androidx.compose.ui.graphics.Color
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_10
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_20
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_30
import com.evrolio.audioplayer.internal.ui.theme.colors.fromHex

/**
 * Built once on the first access and then cached, so later changes to uiConfiguration never reach
 * the progressIndicator brush already created here.
 */
val lightThemeGradients by lazy {
    // collapsedPlayer repeats NEUTRAL_10 with the default stops 0 and 1 and angle 0, which gives a
    // flat fill. expandedPlayer, contextMenu and bottomSheet carry identical values. picker keeps
    // alpha at 0.01 at both ends rather than fully transparent.
    Gradients(
        collapsedPlayer = BrushWrapper(
            brushColors = listOf(
                NEUTRAL_10,
                NEUTRAL_10,
            )
        ),
        expandedPlayer = BrushWrapper(
            brushColors = listOf(
                Color.fromHex("#555860"),
                Color.fromHex("#2A2C31")
            ),
            angle = 172.58f,
            stops = listOf(-0.1268f, 0.9424f)
        ),
        contextMenu = BrushWrapper(
            brushColors = listOf(
                Color.fromHex("#555860"),
                Color.fromHex("#2A2C31")
            ),
            angle = 172.58f,
            stops = listOf(-0.1268f, 0.9424f)
        ),
        picker = BrushWrapper(
            brushColors = listOf(
                NEUTRAL_10.copy(alpha = 0.01f),
                NEUTRAL_10.copy(alpha = 0.1f),
                NEUTRAL_10.copy(alpha = 0.01f)
            ),
            angle = 180f,
            stops = listOf(0f, 0.5f, 1f)
        ),
        bottomSheet = BrushWrapper(
            brushColors = listOf(
                Color.fromHex("#555860"),
                Color.fromHex("#2A2C31")
            ),
            angle = 172.58f,
            stops = listOf(-0.1268f, 0.9424f)
        ),
        bottomBar = BrushWrapper(
            brushColors = listOf(
                NEUTRAL_20.copy(alpha = 0.3f),
                NEUTRAL_10.copy(alpha = 0.3f)
            ),
            angle = 91.87f,
            stops = listOf(0.3206f, 0.9731f)
        ),
        poweredByGradient = BrushWrapper(
            brushColors = listOf(
                NEUTRAL_30.copy(alpha = 0f),
                NEUTRAL_30.copy(alpha = 0.8f)
            ),
            angle = 0f,
            stops = listOf(0f, 1f)
        )
    )
}
