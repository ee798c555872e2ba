/*
 * Renders the "now playing" part of the queue screen: when an item is given, it draws a section
 * header, a clickable row for that item and an 8 dp gap; a null item draws nothing. Tapping the
 * row calls setQueue(false) on the view model. The trailing icon opens the context menu by calling
 * setContextMenu(true) and then reporting a ContextMenuOpened player event. For radio items the
 * icon click does nothing and the icon is tinted inactive.
 */
package com.evrolio.audioplayer.internal.ui.queue

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.internal.analytics.model.isRadio
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.common.CoverImage
import com.evrolio.audioplayer.internal.ui.player.collapsed.CollapsedPlayerItemView
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme

@Composable
internal fun QueueCurrentlyPlayingSection(
    item: EvroLioAudioPlayerItem?,
    viewModel: AudioPlayerViewModel
) {
    // A null item hides the whole section, header and spacer included, so no empty row or stray
    // gap is left behind.
    if (item != null) {
        QueueSectionHeader(
            title = R.string.now_playing
        )
        CurrentlyPlaying(item, viewModel)
        Spacer(
            modifier = Modifier.height(8.dp)
        )
    }
}

@Composable
private fun CurrentlyPlaying(
    item: EvroLioAudioPlayerItem,
    model: AudioPlayerViewModel
) {
    // Taps anywhere on the row call setQueue(false); the context menu icon has its own clickable,
    // which handles taps on the icon itself.
    Row(
        modifier = Modifier
            .clickable(onClick = { model.setQueue(false) })
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A missing imageUrl is passed on as an empty string rather than null.
        CoverImage(
            modifier = Modifier.height(60.dp),
            imageUrl = item.imageUrl.orEmpty()
        )
        // weight(1f) gives the text column all the width left after the cover and the icon, which
        // keeps the icon pinned to the row's end.
        Column(
            modifier = Modifier.padding(horizontal = 10.dp).weight(1f)
        ) {
            CollapsedPlayerItemView(
                id = item.id,
                title = item.title,
                series = item.seriesTitle,
                mediaType = item.mediaType,
                viewModel = model,
                withEqualizer = true,
                withDownloadIcon = true
            )
        }
        // Radio items have no context menu, so the icon is shown as inactive
        val tint = if (item.isRadio()) {
            AudioPlayerTheme.colors.iconInactive
        } else {
            AudioPlayerTheme.colors.icon
        }
        Icon(
            painter = painterResource(R.drawable.audioplayer_ic_context_menu),
            contentDescription = stringResource(R.string.content_description_context_menu),
            modifier = Modifier.clickable(onClick = {
                if (!item.isRadio()) {
                    // The menu flag is set before the event is reported. Radio items skip both,
                    // matching the inactive tint chosen above.
                    model.setContextMenu(true)
                    model.onPlayerEventAction(EvroLioAudioPlayerUserEvent.ContextMenuOpened)
                }
            }),
            tint = tint
        )
    }
}
