/*
 * Draws the expanded player's top bar: a collapse icon on the left, the beta-test layout in the
 * middle and a context-menu icon on the right. The current item is collected from
 * AudioPlayerViewModel and decides whether the context menu can open and how its icon is tinted.
 * Collapsing calls setExpanded(false) whatever the item is.
 */
package com.evrolio.audioplayer.internal.ui.player.expanded

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.internal.analytics.model.isRadio
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.player.beta_test.BetaTestLayout
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme

@Composable
internal fun PlayerTopBar(
    viewModel: AudioPlayerViewModel,
) {
    // Collected as state so tint and click behaviour follow item changes; as a delegated property
    // it cannot be smart-cast, hence the ?. checks below.
    val currentPlayerItem by viewModel.currentPlayerItem.collectAsState()

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {

        //Minimize
        Icon(
            painter = painterResource(id = R.drawable.audioplayer_ic_collapse),
            contentDescription = stringResource(id = R.string.content_description_collapse),
            modifier = Modifier.clickable(onClick = {
                viewModel.setExpanded(false)
            }),
            tint = AudioPlayerTheme.colors.icon
        )

        // Placed between the two icons, so SpaceBetween pushes the icons to the row's edges.
        BetaTestLayout()

        //Context menu
        Icon(
            painter = painterResource(id = R.drawable.audioplayer_ic_context_menu),
            contentDescription = stringResource(id = R.string.content_description_context_menu),
            modifier = Modifier.clickable(onClick = {
                if (currentPlayerItem != null) {
                    // A missing item or a radio item gets no context menu; for other items the
                    // menu flag is set before the opening event is reported.
                    if (currentPlayerItem?.isRadio() != true) {
                        viewModel.setContextMenu(true)
                        viewModel.onPlayerEventAction(EvroLioAudioPlayerUserEvent.ContextMenuOpened)
                    }
                }
            }),
            tint = if (currentPlayerItem != null) {
                // Greyed out for a radio item or no item, matching the cases where the click does
                // nothing.
                if (currentPlayerItem?.isRadio() == true) AudioPlayerTheme.colors.iconInactive else AudioPlayerTheme.colors.icon
            } else {
                AudioPlayerTheme.colors.iconInactive
            }
        )
    }
}
