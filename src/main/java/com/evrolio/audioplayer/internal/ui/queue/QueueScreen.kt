/*
 * Builds the queue screen as one column with two parts: a queue area that takes all spare height,
 * and a bottom bar that switches between playback controls and an edit row for selected items. The
 * screen reads the view model's selected items, its queue and its context-menu flag as Compose
 * state. It also owns two local flags for the sleeper and playback-speed menus, which it passes
 * down to the player controls. While any of these three menus is showing, the whole screen is
 * blurred by an animated amount.
 */
package com.evrolio.audioplayer.internal.ui.queue

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerQueueItem
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.player.expanded.PlayerControl
import com.evrolio.audioplayer.internal.ui.player.expanded.getPlayerFraction
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100
import com.evrolio.audioplayer.internal.utils.apiAwareBlur

@Composable
internal fun QueueScreen(currentItem: EvroLioAudioPlayerItem?, viewModel: AudioPlayerViewModel) {
    val queueItems by viewModel.selectedQueueItem.collectAsState()
    // These two flags live here, above BottomView, because the blur computed below reads them as
    // well as the controls that receive them.
    val showSleeper = remember { mutableStateOf(false) }
    val showPlaybackSpeed = remember { mutableStateOf(false) }
    val isVisiblePopup by viewModel.isContextMenuVisible.collectAsState()
    val isMenuVisible = showSleeper.value || showPlaybackSpeed.value || isVisiblePopup
    // The blur radius animates between 0 and 15 dp over 300 ms. For example, opening the speed
    // menu moves it from 0 toward 15 dp, and closing every menu brings it back to 0.
    val dim by animateDpAsState(targetValue = if (isMenuVisible) 15.dp else 0.dp, animationSpec = tween(durationMillis = 300))

    // The blur modifier sits on the outer column, so the queue and the bottom bar blur together.
    Column(modifier = Modifier.fillMaxSize().apiAwareBlur(dim), horizontalAlignment = Alignment.CenterHorizontally) {
        Queue(currentItem = currentItem, viewModel = viewModel)
        BottomView(queueItems, viewModel, showSleeper, showPlaybackSpeed)
    }
}

@Composable
private fun ColumnScope.Queue(currentItem: EvroLioAudioPlayerItem?, viewModel: AudioPlayerViewModel) {
    // weight(1f) gives this area only the height left after BottomView is measured, which keeps
    // the bar at the bottom. Width is capped at getPlayerFraction() of the available width.
    Column(modifier = Modifier.fillMaxWidth(getPlayerFraction()).weight(1f).padding(horizontal = 16.dp)) {
        QueueCurrentlyPlayingSection(currentItem, viewModel)
        QueueItemsSection(viewModel)
        // EmptyQueue draws nothing when the queue has items. Otherwise its full-size column
        // centres the title and description in the space under the two sections above.
        EmptyQueue(viewModel)
    }
}

@Composable
private fun EmptyQueue(viewModel: AudioPlayerViewModel) {
    val queue by viewModel.queue.collectAsState()
    // This checks the view model's queue items, not the selected items, so a selection never
    // affects the empty message.
    if (queue.items.isEmpty()) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
            Text(
                text = stringResource(id = R.string.empty_queue_title),
                modifier = Modifier.fillMaxWidth(),
                color = AudioPlayerTheme.colors.primaryTextColor,
                textAlign = TextAlign.Center,
                style = AudioPlayerTheme.typography.queue.emptyTitle
            )
            Spacer(modifier = Modifier.size(10.dp))
            Text(
                text = stringResource(id = R.string.empty_queue_description),
                modifier = Modifier.fillMaxWidth(),
                color = AudioPlayerTheme.colors.primaryTextColor,
                textAlign = TextAlign.Center,
                style = AudioPlayerTheme.typography.queue.description
            )
        }
    }
}

@Composable
private fun BottomView(
    selectedQueueItems: List<EvroLioAudioPlayerQueueItem>,
    viewModel: AudioPlayerViewModel,
    showSleeper: MutableState<Boolean>,
    showPlaybackSpeed: MutableState<Boolean>,
) {
    // The bar's background is the neutral colour at 20% alpha, so the content behind it shows
    // through.
    Column(modifier = Modifier
        .background(NEUTRAL_100.copy(alpha = 0.2f))
        .padding(
            PaddingValues(
                start = 8.dp,
                top = 0.dp,
                end = 8.dp,
                // keep the controls above the navigation bar
                bottom = with(LocalDensity.current) { WindowInsets.navigationBars.getBottom(this).toDp() }
            )
        )
        .fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(modifier = Modifier.fillMaxWidth(getPlayerFraction())) {
            // With no selection, the bar shows the player controls with 16 dp of vertical padding.
            // Once at least one item is selected, it swaps to QueueEditRow with 8 dp of padding
            // and passes the selection list.
            if (selectedQueueItems.isEmpty()) {
                Box(modifier = Modifier.padding(vertical = 16.dp)) {
                    PlayerControl(showSleeper, showPlaybackSpeed, viewModel)
                }
            } else {
                Box(modifier = Modifier.padding(vertical = 8.dp)) {
                    QueueEditRow(selectedQueueItems, viewModel)
                }
            }
        }
    }
}
