/*
 * Composes the audio player from its view model: the collapsed player on a transparent surface,
 * plus the expanded player inside a full-screen layout whose visibility follows the view model's
 * expanded flag. Dismissing that layout calls setExpanded(false), so the flag and isVisible go
 * back to false together.
 */
package com.evrolio.audioplayer.internal.ui.player

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.common.FullScreenLayout
import com.evrolio.audioplayer.internal.ui.player.collapsed.CollapsedPlayerView
import com.evrolio.audioplayer.internal.ui.player.expanded.ExpandedPlayerView
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme

@Composable
internal fun AudioPlayerView(viewModel: AudioPlayerViewModel) {
    // Collecting the flow as state makes this composable recompose each time the expanded flag
    // changes.
    val isExpanded: Boolean by viewModel.isExpanded.collectAsState()

    AudioPlayerTheme {
        CollapsedPlayer(viewModel)
        ExpandedPlayer(isExpanded, viewModel)
    }
}

@Composable
private fun CollapsedPlayer(model: AudioPlayerViewModel) {
    Surface(
        color = Color.Transparent
    ) {
        CollapsedPlayerView(model)
    }
}

@Composable
private fun ExpandedPlayer(isExpanded: Boolean, model: AudioPlayerViewModel) {
    FullScreenLayout(
        isVisible = isExpanded,
        onDismissRequest = { model.setExpanded(false) }
    ) {
        ExpandedPlayerView(viewModel = model)
    }
}
