/*
 * Groups the brushes for each themed surface into one value. The theme files fill the BrushWrapper
 * slots, while the progress brush is derived from the configured primary color.
 */
package com.evrolio.audioplayer.internal.ui.theme.gradients

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.evrolio.audioplayer.internal.ui.theme.colors.fromHex
import com.evrolio.audioplayer.internal.ui.theme.uiConfiguration

/**
 * Default arguments run at construction, so progressIndicator sweeps from the primary color at 40%
 * alpha to full opacity, using uiConfiguration as it stood then.
 */
data class Gradients(
    val collapsedPlayer: BrushWrapper = BrushWrapper(),
    val expandedPlayer: BrushWrapper = BrushWrapper(),
    val contextMenu: BrushWrapper = BrushWrapper(),
    val picker: BrushWrapper = BrushWrapper(),
    val bottomSheet: BrushWrapper = BrushWrapper(),
    val bottomBar: BrushWrapper = BrushWrapper(),
    val poweredByGradient: BrushWrapper = BrushWrapper(),
    val progressIndicator: Brush = Brush.sweepGradient(listOf(Color.fromHex(uiConfiguration.primaryColor).copy(alpha = 0.4f), Color.fromHex(uiConfiguration.primaryColor)))
)
