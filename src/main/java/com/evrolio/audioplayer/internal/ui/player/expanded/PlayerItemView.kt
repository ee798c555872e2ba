/*
 * Renders the expanded player's text block (date, title, series) above a seek slider with elapsed
 * and remaining time labels. PlayerItemView collects progress, duration and the current item from
 * the view model and passes one remembered progress state down to ProgressContainer.
 * ProgressTextsRow overwrites that state with the player's progress on each recomposition unless a
 * drag is in progress. The slider writes to it while dragging and, on release, hands it to the
 * view model through updateProgress and a SeekTo event. Both time labels are rounded to whole
 * seconds before formatting.
 */
package com.evrolio.audioplayer.internal.ui.player.expanded

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.internal.analytics.model.isRadio
import com.evrolio.audioplayer.internal.analytics.model.isTts
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_30
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

@Composable
internal fun PlayerItemView(viewModel: AudioPlayerViewModel) {
	val progress: Long by viewModel.progress.collectAsState()
	// Only the first collected progress seeds this state; later player updates reach it through
	// ProgressTextsRow, not through this remember.
	val progressValue = remember { mutableLongStateOf(progress) }
	val duration: Long? by viewModel.duration.collectAsState()
	val playerItem: EvroLioAudioPlayerItem? by viewModel.currentPlayerItem.collectAsState()
	Column(
		verticalArrangement = Arrangement.Bottom,
		horizontalAlignment = Alignment.Start
	) {
		// Date and Series keep their slot even when hidden, so the title and slider stay in the
		// same place whatever item is shown.
		Date(playerItem)
		Title(playerItem)
		Series(playerItem)
		Spacer(
			modifier = Modifier.height(30.dp)
		)
		ProgressContainer(playerItem, duration, progressValue, viewModel)
	}
}

@Composable
private fun Date(playerItem: EvroLioAudioPlayerItem?) {
	// Day.month.year in the default locale; the formatter is rebuilt on each recomposition.
	val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
	// Today's date is only a filler for the missing case, and the colour below then makes it
	// transparent.
	val date = playerItem?.publishedAt ?: Date()
	Text(
		text = dateFormat.format(date),
		style = AudioPlayerTheme.typography.expandedPlayer.date,
		// The date stays in the layout but is hidden when it doesn't apply
		color = if (playerItem.isTts() || playerItem.isRadio() || playerItem?.publishedAt == null) {
			Color.Transparent
		} else {
			AudioPlayerTheme.colors.secondaryTextColor
		},
		maxLines = 1
	)
	Spacer(modifier = Modifier.height(6.dp))
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun Title(playerItem: EvroLioAudioPlayerItem?) {
	// With no item, an extra 16dp gap comes first and the placeholder title is centred across the
	// full width.
	if (playerItem == null) {
		Spacer(modifier = Modifier.height(16.dp))
	}
	val title: String = playerItem?.title ?: stringResource(R.string.player_empty_title)

	Text(
		text = title,
		modifier = if (playerItem != null) {
			// Scrolls a title that overflows its box, repeating indefinitely with a gap of 20% of
			// the container width between passes.
			Modifier.basicMarquee(
				iterations = Int.MAX_VALUE,
				spacing = MarqueeSpacing.fractionOfContainer(0.2f)
			)
		} else {
			Modifier.fillMaxWidth()
		},
		style = AudioPlayerTheme.typography.expandedPlayer.title,
		color = AudioPlayerTheme.colors.primaryTextColor,
		textAlign = if (playerItem != null) TextAlign.Start else TextAlign.Center,
		maxLines = 1
	)
	Spacer(modifier = Modifier.height(6.dp))
}

@Composable
private fun Series(playerItem: EvroLioAudioPlayerItem?) {
	// An empty string still keeps the text's line in the layout.
	val series: String = playerItem?.seriesTitle ?: ""
	Text(
		text = series,
		style = AudioPlayerTheme.typography.expandedPlayer.series,
		color = if (playerItem.isTts() || playerItem == null) {
			Color.Transparent
		} else {
			AudioPlayerTheme.colors.secondaryTextColor
		},
		maxLines = 1
	)
}

@Composable
private fun ProgressContainer(
	playerItem: EvroLioAudioPlayerItem?,
	duration: Long?,
	progress: MutableState<Long>,
	viewModel: AudioPlayerViewModel
) {
	// The slider sets this flag and the time row reads it, so the player's progress does not
	// overwrite the position being dragged.
	val isSeeking = remember { mutableStateOf(false) }

	// Nothing is laid out until a duration is known; for radio the block is still measured but
	// drawn fully transparent.
	duration?.let {
		Column(
			modifier = Modifier.alpha(playerItem.isRadio().let { if (it) 0.0f else 1f })
		) {
			ProgressSlider(
				it,
				progress,
				isSeeking,
				viewModel
			)
			Spacer(
				modifier = Modifier.height(4.dp)
			)
			ProgressTextsRow(
				viewModel,
				progress,
				isSeeking.value,
				it
			)
			Spacer(
				modifier = Modifier.height(10.dp)
			)
		}
	}
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ProgressSlider(
	duration: Long,
	progress: MutableState<Long>,
	isDragging: MutableState<Boolean>,
	viewModel: AudioPlayerViewModel
) {
	val playerItem: EvroLioAudioPlayerItem? by viewModel.currentPlayerItem.collectAsState()
	// Turns off minimum touch-target enforcement so the slider is not enlarged beyond its drawn
	// size.
	CompositionLocalProvider(
		LocalMinimumInteractiveComponentEnforcement provides false
	) {
		Box {
			// Unbounded so the slider can be wider than its parent
			Box(
				modifier = Modifier.wrapContentWidth(unbounded = true)
			) {
				// The slider's width comes from the screen width scaled by getPlayerFraction(),
				// not from the parent, which the unbounded wrapper above allows.
				val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
				Box(
					modifier = Modifier.width(getPlayerFraction() * screenWidthDp)
				) {
					// Position is shown as a 0–1 fraction, and a zero duration shows 0 instead of
					// dividing by zero; e.g. progress 30000 of 120000 gives 0.25.
					Slider(
						modifier = Modifier.padding(horizontal = 8.dp),
						value = if (duration != 0L) progress.value / duration.toFloat() else 0f,
						onValueChange = remember(isDragging, progress, duration) {
							{ newValue: Float ->
								isDragging.value = true
								// Maps the fraction back to milliseconds, e.g. 0.25 × 120000 =
								// 30000, and marks a drag so the time row stops following the
								// player.
								progress.value = (duration * newValue).roundToInt().toLong()
							}
						},
						enabled = playerItem != null,

						onValueChangeFinished = {
							isDragging.value = false
							viewModel.updateProgress(progress.value)
							viewModel.onPlayerEventAction(
								EvroLioAudioPlayerUserEvent.SeekTo(
									min(progress.value, duration)
								)
							)
						},
						colors = SliderDefaults.colors(
							thumbColor = AudioPlayerTheme.colors.primary,
							activeTrackColor = playerItem?.let { AudioPlayerTheme.colors.primary }
								?: Color.Transparent,
							inactiveTrackColor = playerItem?.let { AudioPlayerTheme.colors.primarySurface }
								?: NEUTRAL_100,
							disabledInactiveTrackColor = Color.Transparent,
						)
					)
				}
			}
		}
	}
}

@Composable
private fun ProgressTextsRow(
	viewModel: AudioPlayerViewModel,
	progress: MutableState<Long>,
	isDragging: Boolean,
	duration: Long
) {
	val progressValue by viewModel.progress.collectAsState()
	// Follow the player's progress unless the user is dragging the slider
	if (!isDragging) progress.value = progressValue
	val playerItem: EvroLioAudioPlayerItem? by viewModel.currentPlayerItem.collectAsState()
	// The progress sync above still runs when there is no item; only the labels are skipped.
	if (playerItem == null) return
	// Example: position 29600 and duration 120400 round to 30000 and 120000, giving "00:30" and
	// "-01:30".
	val (startTime, endTime) = getTimeFromMillis(progress.value, duration)
	Row {
		Text(
			modifier = Modifier,
			text = startTime,
			style = AudioPlayerTheme.typography.expandedPlayer.progress,
			color = AudioPlayerTheme.colors.primaryTextColor
		)
		Spacer(
			Modifier.weight(1f)
		)
		Text(
			modifier = Modifier,
			text = endTime,
			style = AudioPlayerTheme.typography.expandedPlayer.timeToEnd,
			color = NEUTRAL_30,
		)
	}
}

/**
 * Zero or negative input gives "00:00". Hours appear only when at least one full hour is present,
 * e.g. 3723000 gives "01:02:03" and 83000 gives "01:23".
 */
fun convertToMinuteSecondFormat(millis: Long): String {
	if (millis <= 0) return "00:00"
	val hours = (millis / 1000) / 3600
	val minutes = ((millis / 1000) % 3600) / 60
	val seconds = (millis / 1000) % 60

	val formattedSeconds = String.format(Locale.getDefault(), "%02d", seconds)
	val formattedMinutes = String.format(Locale.getDefault(), "%02d", minutes)
	val formattedHours = String.format(Locale.getDefault(), "%02d", hours)
	return if (hours > 0) {
		"$formattedHours:$formattedMinutes:$formattedSeconds"
	} else {
		"$formattedMinutes:$formattedSeconds"
	}
}

/**
 * Rounds to the nearest whole second, with halves going up: 1499 becomes 1000 and 1500 becomes
 * 2000.
 */
val Long.millisRounded: Long
	get() = (this / 1000.0).roundToLong() * 1000

/**
 * Elapsed time is capped at the duration. If the position passes the duration, the remainder is
 * negative, so the end label becomes "-00:00".
 */
private fun getTimeFromMillis(positionInMillis: Long, durationInMillis: Long): Pair<String, String> {
	val durationInMillisRounded = durationInMillis.millisRounded
	val positionInMillisRounded = positionInMillis.millisRounded
	val startTime = convertToMinuteSecondFormat(min(positionInMillisRounded, durationInMillisRounded))
	val endTime = "-" + convertToMinuteSecondFormat(durationInMillisRounded - positionInMillisRounded)
	return Pair(startTime, endTime)
}
