package com.evrolio.audioplayer.internal.ui.player.expanded

import androidx.compose.runtime.Composable
import com.evrolio.audioplayer.external.EvroLioAudioPlayer

/**
 * Holds one shared lambda; the provider is read on each call, so later changes apply.
 */
internal object ComposableSingletonsExpandedPlayerView {
    // Renders the host app's custom overlay, if one was provided.
    internal val lambda1: @Composable () -> Unit = {
        EvroLioAudioPlayer.shared.overlayViewProvider?.CustomOverlayView()
    }
}
