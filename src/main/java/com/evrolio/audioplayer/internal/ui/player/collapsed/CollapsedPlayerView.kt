/*
 * Renders a compact player bar and expands the full player when tapped. The bar appears when a
 * current item exists or the configuration keeps it always visible. CollapsedPlayerView collects
 * the view model's current item metadata and passes it to the cover, text block, play/pause button
 * and close button, with a progress bar placed above or below that row depending on configuration.
 * Items whose media type passes isTts switch the layout to no cover image, a scrolling title, a
 * close button that stops playback, and a shorter row when the logo is enabled. A lifecycle
 * observer also calls cancelSleeper(false) once after the shared player reports removal from
 * recent apps.
 */
package com.evrolio.audioplayer.internal.ui.player.collapsed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.C
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.internal.AudioMeta
import com.evrolio.audioplayer.internal.analytics.model.isTts
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.common.CoverImage
import com.evrolio.audioplayer.internal.ui.common.ElevenLabsCollapsedView
import com.evrolio.audioplayer.internal.ui.player.expanded.PlayPauseButton
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_60
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_80
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_90
import com.evrolio.audioplayer.internal.ui.theme.colors.fromHex
import com.evrolio.audioplayer.internal.ui.theme.uiConfiguration
import com.evrolio.audioplayer.internal.utils.gradientBackground

@Composable
internal fun CollapsedPlayerView(
    viewModel: AudioPlayerViewModel,
) {
    // Each new emission recomposes the bar, and a null value means no item is loaded.
    val currentPlayerItemMeta by viewModel.currentPlayerItemMeta.collectAsState()
    // This is read on each composition, not collected, so a later change only shows up when
    // something else triggers recomposition.
    val playerAlwaysVisible = baseConfiguration.isPlayerAlwaysVisible
    val lifecycleOwner = LocalLifecycleOwner.current

    // Adding this observer to a lifecycle already past CREATED replays onCreate at once, so the
    // removal check also runs on first composition. It is added once per lifecycle owner and
    // removed when the view leaves the composition.
    val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // The flag is cleared right after handling, so later onCreate calls on this or another
            // lifecycle owner do not cancel again.
            if (EvroLioAudioPlayer.shared.wasRemovedFromRecentApps) {
                viewModel.cancelSleeper(false)
                EvroLioAudioPlayer.shared.wasRemovedFromRecentApps = false
            }
            super.onCreate(owner)
        }
    }
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        onDispose { lifecycleOwner.lifecycle.removeObserver(lifecycleObserver) }
    }

    // With playerAlwaysVisible set and no item, the bar still shows, using the placeholder cover
    // box and the empty-title string.
    AnimatedVisibility(
        visible = playerAlwaysVisible || currentPlayerItemMeta != null,
    ) {
        Column(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    viewModel.setExpanded(true)
                }
                .gradientBackground(AudioPlayerTheme.colors.gradients.collapsedPlayer),
        ) {
            // Together with the negated check below, this draws exactly one progress bar, either
            // above or below the row.
            if (uiConfiguration.isProgressBarInCollapsedPlayerOnTop) {
                ProgressBar(viewModel, currentPlayerItemMeta)
            }
            // The result is 45 only when the item is TTS and the logo is enabled; every other case
            // gives 60.
            val height = getCollapsedPlayerHeight(currentPlayerItemMeta?.mediaType.isTts())
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height.dp)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Cover(currentPlayerItemMeta)
                AudioContainer(
                    meta = currentPlayerItemMeta,
                    model = viewModel,
                )
                PlayPauseButton(
                    size = 30,
                    tint = AudioPlayerTheme.colors.playPauseButtonColor,
                    tintInactive = AudioPlayerTheme.colors.playPauseInactiveButtonColor,
                    viewModel = viewModel,
                )
                // This draws nothing unless the media type is TTS, so non-TTS rows end with the
                // play/pause button.
                CloseButton(mediaType = currentPlayerItemMeta?.mediaType, viewModel)
            }
            if (! uiConfiguration.isProgressBarInCollapsedPlayerOnTop) {
                ProgressBar(viewModel, currentPlayerItemMeta)
            }
            ElevenLabsCollapsedView(isTTS = currentPlayerItemMeta?.mediaType.isTts())
        }
    }
}

@Composable
private fun Cover(meta: AudioMeta?) {
    // The cover image is drawn only for non-TTS items that have a URL, with the type falling back
    // to "podcast" when the media type is null.
    if (!meta?.mediaType.isTts() && meta?.imageUrl != null) {
        CoverImage(
            modifier = Modifier.size(40.dp),
            imageUrl = meta.imageUrl,
            type = meta.mediaType ?: "podcast",
            radius = 6f,
        )
    }
    // This check ignores the media type, so a null item or a null URL gives the gray box. A TTS
    // item with a URL matches neither branch and gets no cover at all.
    if (meta?.imageUrl == null) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(
                    color = if (isSystemInDarkTheme()) {
                        // In dark theme this hex gray replaces NEUTRAL_80.
                        Color.fromHex("#494949")
                    } else {
                        NEUTRAL_80
                    },
                    shape = RoundedCornerShape(6.dp),
                )
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun RowScope.AudioContainer(
    meta: AudioMeta?,
    model: AudioPlayerViewModel,
) {
    // TTS items show only the title, and a null item gives an empty string.
    if (meta?.mediaType.isTts()) {
        val title = meta?.title ?: ""
        val titleStyle= AudioPlayerTheme.typography.collapsedPlayer.title

        val titleColor = if (isSystemInDarkTheme()) {
            AudioPlayerTheme.colors.primaryTextColor
        } else {
            NEUTRAL_90
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 15.dp),
        ) {
            // Int.MAX_VALUE iterations keep the title scrolling while it overflows, with a gap of
            // 15% of the container width between repeats.
            Text(
                text = title,
                modifier = Modifier
                    .basicMarquee(
                        iterations = Int.MAX_VALUE,
                        spacing = MarqueeSpacing.fractionOfContainer(0.15f),
                    ),
                style = titleStyle,
                color = titleColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    } else {
        val mediaId = meta?.id ?: ""
        // Without an item, the title falls back to the empty-player string, while the id and media
        // type become empty strings.
        val title = meta?.title ?: stringResource(id = R.string.player_empty_title)
        val series = meta?.series
        val mediaType = meta?.mediaType ?: ""
        val titleColor = if (isSystemInDarkTheme()) {
            AudioPlayerTheme.colors.primaryTextColor
        } else {
            NEUTRAL_90
        }
        val subtitleColor = NEUTRAL_60
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .weight(1f),
        ) {
            // This hides the equalizer and shows the download icon, with the title in the
            // theme-dependent color and the series in NEUTRAL_60.
            CollapsedPlayerItemView(
                id = mediaId,
                title = title,
                series = series,
                mediaType = mediaType,
                viewModel = model,
                withEqualizer = false,
                withDownloadIcon = true,
                titleColor = titleColor,
                seriesColor = subtitleColor,
            )
        }
    }
}

@Composable
private fun CloseButton(
    mediaType: String?,
    model: AudioPlayerViewModel,
) {
    if (mediaType.isTts()) {
        val tint = AudioPlayerTheme.colors.inactiveText

        Icon(
            modifier = Modifier
                .clickable {
                    // Playing is set to false before the Stop event is sent through the same view
                    // model.
                    model.setPlaying(false)
                    model.onPlayerEventAction(EvroLioAudioPlayerUserEvent.Stop)
                }
                .padding(start = 15.dp),
            painter = painterResource(id = R.drawable.audioplayer_ic_close),
            contentDescription = stringResource(id = R.string.content_description_close),
            tint = tint,
        )
    }
}

@Composable
private fun ProgressBar(model: AudioPlayerViewModel, meta: AudioMeta?) {
    val progress by model.progress.collectAsState()
    val duration by model.duration.collectAsState()

    // The flows are collected even when there is no item, but the bar itself is drawn only for a
    // loaded item.
    if (meta != null) {
        // As a lambda, this is evaluated when the indicator reads it. For example, a progress of
        // 30000 with a duration of 120000 gives 0.25. A progress of 0 gives 0 even when the
        // duration is unset. A null or zero duration returns 0 before any division can happen.
        val progressInPercentage = {
            when {
                progress == 0L -> 0f
                // An unknown duration shows the bar as full
                duration == C.TIME_UNSET -> 1f
                duration == null || duration == 0L -> 0f
                else -> duration?.let { progress.toFloat() / it } ?: 0f
            }
        }
        LinearProgressIndicator(
            progress = progressInPercentage,
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp),
            color = AudioPlayerTheme.colors.primary,
            trackColor = AudioPlayerTheme.colors.primarySurface,
        )
    }
}

/**
 * The returned number is used as dp for the row height, which already includes its 8 dp vertical
 * padding.
 */
private fun getCollapsedPlayerHeight(isTTS: Boolean): Int {
    return if (uiConfiguration.is11LabsLogoVisible && isTTS) 45 else 60
}
