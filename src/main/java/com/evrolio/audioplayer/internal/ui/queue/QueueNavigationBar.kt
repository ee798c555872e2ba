/*
 * Builds the queue screen's header bar: a collapse icon at the start and a title centered across
 * the bar, inside 15dp padding on all sides. The icon takes the shared view model so its tap can
 * change queue state there, while the title only reads theme values and string resources.
 */
package com.evrolio.audioplayer.internal.ui.queue

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme

@Composable
internal fun QueueNavigationBar(viewModel: AudioPlayerViewModel, modifier: Modifier = Modifier) {
    Box(modifier = modifier.padding(horizontal = 15.dp, vertical = 15.dp)) {
        // A Box stacks its children rather than laying them out in a row, so the icon and the
        // title overlap, with the icon pinned to the start edge.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
            BackButton(viewModel)
            Title()
        }
    }
}

@Composable
private fun BackButton(viewModel: AudioPlayerViewModel) {
    val iconColor = AudioPlayerTheme.colors.icon
    Icon(
        painter = painterResource(R.drawable.audioplayer_ic_collapse),
        contentDescription = stringResource(R.string.content_description_close),
        // Tapping the collapse icon closes the queue view
        modifier = Modifier.clickable { viewModel.setQueue(false) },
        tint = iconColor
    )
}

@Composable
private fun Title() {
    // Filling the width before centering puts the title at the bar's true middle, not in the space
    // left after the icon.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.queue),
            color = AudioPlayerTheme.colors.primaryTextColor,
            style = AudioPlayerTheme.typography.queue.header
        )
    }
}
