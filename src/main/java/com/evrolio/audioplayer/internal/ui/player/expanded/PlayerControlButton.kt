/*
 * Defines the icon buttons of the expanded player: a Material IconButton that takes the click,
 * wrapping a centered Icon loaded from drawable and string resources. An optional modifier
 * extension draws a faint translucent circle behind the icon.
 */
package com.evrolio.audioplayer.internal.ui.player.expanded

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100

@Composable
internal fun PlayerControlButton(
	modifier: Modifier = Modifier,
	@DrawableRes resourceId: Int,
	@StringRes contentDescription: Int,
	tint: Color = AudioPlayerTheme.colors.icon,
	roundedBackground: Boolean = false,
	onClick: () -> Unit,
) {
	// The caller's modifier goes on the IconButton, so size and placement apply to the clickable
	// area, not to the inner Box.
	IconButton(
		modifier = modifier,
		onClick = onClick
	) {
		Box(
			modifier = Modifier.withRoundedBackground(roundedBackground),
			contentAlignment = Alignment.Center
		) {
			Icon(
				painter = painterResource(id = resourceId),
				contentDescription = stringResource(id = contentDescription),
				tint = tint
			)
		}
	}
}

/**
 * The background is applied before the padding, so the circle covers the padded area: a 24dp icon
 * gets a 44dp circle (24 plus 10dp per side).
 */
@Composable
private fun Modifier.withRoundedBackground(value: Boolean): Modifier = if (value) (this then
	background(NEUTRAL_100.copy(alpha = 0.1F), CircleShape))
		.padding(10.dp)
else
	this
