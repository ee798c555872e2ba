package com.evrolio.audioplayer.external.configuration

import androidx.compose.runtime.Composable

/**
 * Interface for the custom overlay view provider.
 */
interface EvroLioOverlayViewProvider {
    /**
     * Marked Composable, so it can only be called from another composable function.
     */
    @Composable
    fun CustomOverlayView()
}
