/*
 * Draws the collapsed player's item text: one row with an optional animated equalizer, an optional
 * downloaded icon and a one-line title, then an optional series line. The equalizer takes its
 * playing state from AudioPlayerViewModel.isPlaying. The download icon reads the shared download
 * status map, keyed by the item id. Each optional element adds its own trailing spacer only when
 * it is shown, so hidden elements leave no gap.
 */
package com.evrolio.audioplayer.internal.ui.player.collapsed

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.player.download.DownloadStatus
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_50
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * @suppress
 */
@Composable
@Suppress("ComplexCondition")
internal fun CollapsedPlayerItemView(
    id: String,
    title: String,
    series: String?,
    mediaType: String,
    viewModel: AudioPlayerViewModel,
    withEqualizer: Boolean,
    withDownloadIcon: Boolean = false,
    withMarquee: Boolean = false,
    titleColor: Color = AudioPlayerTheme.colors.primaryTextColor,
    seriesColor: Color = NEUTRAL_50
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Equalizer(viewModel, withEqualizer)
        DownloadedIcon(id, withDownloadIcon)

        Text(
            text = title,
            modifier = Modifier.conditionalMarquee(withMarquee),
            color = titleColor,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AudioPlayerTheme.typography.collapsedPlayer.title
        )
    }
    // Series is not shown for text-to-speech items
    val _series = if (series == null || mediaType == "tts") null else series
    // The series Spacer and Text are emitted outside the Row, so the caller's parent layout
    // decides where they go; a Column, for example, stacks them under the title.
    if (_series != null) {
        Spacer(Modifier.height(4.dp))
        Text(
            text = _series,
            color = seriesColor,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AudioPlayerTheme.typography.collapsedPlayer.series
        )
    }
}

@Composable
private fun DownloadedIcon(
    id: String,
    withDownloadIcon: Boolean
) {
    if (withDownloadIcon) {
        val status by EvroLioAudioPlayer.shared.downloadActionsListener.downloadStatus.collectAsState()
        // A missing entry for this id gives null, which fails the is check, so any status other
        // than Downloaded shows neither the icon nor its 6dp spacer.
        if (status[id] is DownloadStatus.Downloaded) {
            Icon(
                painterResource(id = R.drawable.audioplayer_ic_downloaded),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = AudioPlayerTheme.colors.icon
            )
            Spacer(Modifier.width(6.dp))
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun Modifier.conditionalMarquee(shouldApplyMarquee: Boolean): Modifier =
    this.then(
        if (shouldApplyMarquee) {
            // Int.MAX_VALUE iterations makes the scroll effectively endless. The gap between
            // repeats is 15% of the container width, so a 200dp container gives a 30dp gap.
            // basicMarquee scrolls only when the text is wider than its space.
            Modifier.basicMarquee(
                iterations = Int.MAX_VALUE,
                spacing = MarqueeSpacing.fractionOfContainer(0.15f)
            )
        } else {
            Modifier
        }
    )

@Composable
private fun Equalizer(
    viewModel: AudioPlayerViewModel,
    withEqualizer: Boolean
) {
    val height = 16.dp
    // Random.nextFloat() is in [0, 1), so each bar starts between 0 and just under 16dp; 0.5 gives
    // 8dp.
    val heightSteps = remember { List(3) { mutableStateOf(Random.nextFloat() * height) } }
    val isPlaying by viewModel.isPlaying.collectAsState()

    // Pick new random bar heights while playback is running
    LaunchedEffect(isPlaying) {
        // Inside this launch, isPlaying is fixed at the value it had when the effect started. The
        // loop stops only when a change of the key cancels the effect at delay. On pause the bars
        // keep their last heights.
        while (isPlaying) {
            heightSteps.forEach { it.value = Random.nextFloat() * height }
            // New targets arrive every 150ms, but each animation lasts 300ms, so a bar is
            // retargeted halfway through and rarely settles.
            delay(150)
        }
    }

    // The state and the effect above are set up even when the equalizer is hidden; this check only
    // skips drawing.
    if (withEqualizer) {
        Row(
            modifier = Modifier.height(height),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // Each bar's animateDpAsState call is matched by its position, so the fixed count of
            // three keeps every bar tied to its own animation state across recompositions.
            repeat(3) { index ->
                val animatedHeight by animateDpAsState(
                    targetValue = heightSteps[index].value,
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = FastOutSlowInEasing
                    )
                )
                Box(
                    Modifier
                        .height(animatedHeight)
                        .width(2.dp)
                        .background(AudioPlayerTheme.colors.primaryTextColor)
                        .align(Alignment.Bottom)
                )
            }
        }
        Spacer(Modifier.width(8.dp))
    }
}
