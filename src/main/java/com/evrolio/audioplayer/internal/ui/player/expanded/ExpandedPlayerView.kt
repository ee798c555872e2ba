/*
 * Renders the expanded, full-screen audio player in Compose. ExpandedPlayerView collects queue,
 * overlay and current-item flows from AudioPlayerViewModel and emits four layers in order: the
 * player, the queue, the context-menu sheet and an overlay. PlayerView keeps local seeking and
 * scrubbing flags that it hands to PlayerControl. It combines those flags with view-model state to
 * animate blurs and dimming. The background image is blurred by a Coil transformation below
 * Android 12 (S) and by a modifier in every case, and getPlayerFraction narrows the player column
 * on wide screens.
 */
package com.evrolio.audioplayer.internal.ui.player.expanded

import androidx.compose.material3.ExperimentalMaterial3Api
import android.content.res.Configuration
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.Transformation
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.internal.analytics.model.isTts
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.common.CoverImage
import com.evrolio.audioplayer.internal.ui.common.ElevenLabsExpandedView
import com.evrolio.audioplayer.internal.ui.common.FullScreenLayout
import com.evrolio.audioplayer.internal.ui.context_menu.ContextMenuBottomSheet
import com.evrolio.audioplayer.internal.ui.queue.QueueNavigationBar
import com.evrolio.audioplayer.internal.ui.queue.QueueScreen
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.timer.SleepTimerPreview
import com.evrolio.audioplayer.internal.utils.BlurTransformation
import com.evrolio.audioplayer.internal.utils.apiAwareBlur
import com.evrolio.audioplayer.internal.utils.gradientBackground

/**
 * Draws the theme gradient and then, on top of it, the item's image cropped to fill at 30%
 * opacity, so the gradient still shows through.
 */
@Composable
fun BlurredImageGradient(item: EvroLioAudioPlayerItem?) {
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .gradientBackground(AudioPlayerTheme.colors.gradients.expandedPlayer),
        )
        // Below API S the bitmap is also blurred by getAsyncImageTransformations, and the
        // apiAwareBlur modifier is applied whatever the API level.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(item?.imageUrl)
                .transformations(getAsyncImageTransformations())
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .alpha(0.3f)
                .apiAwareBlur(38.dp),
            contentScale = ContentScale.Crop,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExpandedPlayerView(viewModel: AudioPlayerViewModel) {
    // collectAsState makes this composable recompose whenever one of these flows emits.
    val isQueue by viewModel.isQueue.collectAsState()
    val isOverlay by viewModel.isOverlay.collectAsState()
    val currentPlayerItem by viewModel.currentPlayerItem.collectAsState()
    // This sheet state belongs only to this sheet; QueueView remembers its own, so the two sheets
    // never share their expansion state. skipPartiallyExpanded makes the sheet open straight to
    // full height.
    val contextMenuBottomSheetState = androidx.compose.material3.rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    PlayerView(viewModel, currentPlayerItem)
    QueueView(viewModel, isQueue, currentPlayerItem)
    ContextMenuBottomSheet(viewModel, contextMenuBottomSheetState)
    OverlayView(viewModel, isOverlay)
}

@Composable
private fun OverlayView(model: AudioPlayerViewModel, isOverlayVisible: Boolean) {
    // Visibility follows the view-model overlay flag, the second lambda clears that flag, and the
    // third lambda is empty.
    FullScreenLayout(isOverlayVisible, { model.setOverlay(false) }, { })
}

@Composable
private fun PlayerView(model: AudioPlayerViewModel, item: EvroLioAudioPlayerItem?) {
    val sleepTimerSeconds by model.sleepTimerSeconds.collectAsState()
    val sleeperAtEpisodeEnd by model.sleeperAtEpisodeEnd.collectAsState()
    val isContextMenuVisible by model.isContextMenuVisible.collectAsState()
    // Both flags survive recomposition through remember and are handed as MutableState to
    // PlayerControl, the only place in this file that can change them.
    val seekingState = remember { mutableStateOf(false) }
    val scrubbingState = remember { mutableStateOf(false) }
    // The whole player is blurred while seeking, scrubbing or showing the context menu
    val contentBlurRadius by animateDpAsState(
        targetValue = if (seekingState.value || scrubbingState.value || isContextMenuVisible) 15.dp else 0.dp,
        animationSpec = tween(300)
    )
    // Becomes the alpha of the black rectangle drawn over the cover, so an active sleep timer
    // darkens the cover by half over 300 ms.
    val coverImageOpacity by animateFloatAsState(
        targetValue = if (sleepTimerSeconds != null) 0.5f else 0f,
        animationSpec = tween(300),
    )
    // Blurs the cover by 10 dp while a sleep timer is set, at the same moment SleepTimerPreview
    // fades in over it.
    val blurRadius by animateDpAsState(
        targetValue = if (sleepTimerSeconds != null) 10.dp else 0.dp,
        animationSpec = tween(300)
    )

    // Called outside the blurred Box below, so contentBlurRadius never blurs the background.
    BlurredImageGradient(item)

    Box(modifier = Modifier.blur(contentBlurRadius)) {
        val density = LocalDensity.current
        val horizontalPadding = 15.dp
        // Top padding is the status-bar inset plus 20 dp, and bottom padding is the navigation-bar
        // inset. For example, a 24 dp status bar gives a top padding of 44 dp.
        val contentPadding = with(density) {
            PaddingValues(
                start = horizontalPadding,
                top = WindowInsets.statusBars.getTop(density).toDp() + 20.dp,
                end = horizontalPadding,
                bottom = WindowInsets.navigationBars.getBottom(density).toDp(),
            )
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
        ) {
            PlayerTopBar(model)
            // The fraction applies to the width left after padding. On an 800 dp tablet in
            // portrait this is (800 − 30) × 0.8 = 616 dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth(getPlayerFraction())
                    .align(Alignment.CenterHorizontally),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f) gives the cover area whatever height is left after the item view, the
                // controls, the bottom bar and the ElevenLabs view.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Both children are centered in the same Box, so the timer preview is drawn
                    // over the cover.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .apiAwareBlur(blurRadius)
                                .padding(vertical = 30.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CoverImage(
                                Modifier
                                    .clip(RoundedCornerShape(12.dp))
                                    .drawWithContent {
                                        // The content is drawn first and the rectangle after it,
                                        // so the tint covers the image inside the rounded clip. At
                                        // alpha 0 the tint is invisible.
                                        drawContent()
                                        drawRect(
                                            color = Color.Black.copy(
                                                alpha = coverImageOpacity
                                            )
                                        )
                                    },
                                item?.imageUrl.orEmpty(),
                                item?.mediaType ?: "podcast"
                            )
                        }

                        // The 300 ms fades match the cover dimming and blur animations, so all
                        // three change together.
                        androidx.compose.animation.AnimatedVisibility(
                            visible = sleepTimerSeconds != null,
                            enter = fadeIn(animationSpec = tween(300)),
                            exit = fadeOut(animationSpec = tween(300))
                        ) {
                            SleepTimerPreview(sleeperAtEpisodeEnd, sleepTimerSeconds, model)
                        }
                    }
                }

                PlayerItemView(model)
                PlayerControl(seekingState, scrubbingState, model)
                PlayerBottomBar(model)
                // A null item or media type counts as not TTS.
                ElevenLabsExpandedView(item?.mediaType?.isTts() ?: false)
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun QueueView(
    model: AudioPlayerViewModel,
    isQueue: Boolean,
    item: EvroLioAudioPlayerItem?
) {
    // A separate sheet state for the ContextMenuBottomSheet shown inside the queue layer.
    val contextMenuBottomSheetState = androidx.compose.material3.rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // Shown while isQueue is true. The second lambda clears the queue flag in the view model.
    FullScreenLayout(
        isQueue,
        { model.setQueue(false) },
        {
            // Draws its own gradient, because this layer is placed on top of the player content.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .gradientBackground(AudioPlayerTheme.colors.gradients.expandedPlayer),
            )
            val density = LocalDensity.current
            val topPadding = with(density) {
                // Only the status-bar inset is used here: there is no extra 20 dp and no bottom
                // inset, unlike PlayerView.
                PaddingValues(top = WindowInsets.statusBars.getTop(density).toDp())
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(topPadding)
                    .background(Color.Transparent)
            ) {
                QueueNavigationBar(model)
                Spacer(modifier = Modifier.height(8.dp))
                QueueScreen(item, model)
            }
            // Placed inside the queue content, so this sheet belongs to the queue layer rather
            // than to the player's sheet.
            ContextMenuBottomSheet(model, contextMenuBottomSheetState)
        }
    )
}

/**
 * Below API 31 (S) the bitmap gets BlurTransformation(50). From S on the list is empty, so the
 * apiAwareBlur modifier does the blurring alone.
 */
private fun getAsyncImageTransformations(): List<Transformation> = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
    listOf(BlurTransformation(50))
} else {
    emptyList()
}

@Composable
fun getPlayerFraction(): Float {
    // screenWidthDp is the width in the current orientation. A phone 400 × 850 dp in landscape
    // reports 850, so it is treated as a landscape tablet and gets 0.6.
    val configuration = LocalConfiguration.current
    val isTablet = configuration.screenWidthDp >= 600
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    return when {
        isTablet && !isLandscape -> 0.8f // Tablet in portrait
        isTablet && isLandscape -> 0.6f // Tablet in landscape
        else -> 1.0f // Phones
    }
}
