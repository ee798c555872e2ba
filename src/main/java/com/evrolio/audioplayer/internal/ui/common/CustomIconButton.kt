/*
 * Draws a clickable circular icon of the given size in dp with a 1dp circular border, or nothing
 * when there is no vector. Its tint follows the selection state unless a tint is given.
 */
package com.evrolio.audioplayer.internal.ui.common

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.utils.rippleEffect
import androidx.compose.material.Icon

/**
 * When isSelected is false and no tint is passed, the icon is fully transparent yet stays
 * clickable and bordered. The default tint reads the theme, so it needs a composition.
 */
@Composable
@Suppress("LongParameterList")
internal fun CustomIconButton(
    modifier: Modifier = Modifier,
    imageVector: ImageVector?,
    onClick: () -> Unit,
    size: Int,
    borderColor: Color = Color.Transparent,
    isSelected: Boolean = true,
    tint: Color = if (isSelected) AudioPlayerTheme.colors.icon else Color.Transparent
) {
    // A null imageVector emits nothing, so no space is taken and onClick can never fire.
    imageVector?.let {
        // Size is applied before the clip, so the circle has that diameter. Clipping precedes
        // clickable, so the click indication is drawn inside the circle.
        Icon(
            imageVector = it,
            contentDescription = null,
            modifier = modifier
                .size(size.dp)
                .clip(CircleShape)
                .clickable(
                    onClick = onClick
                )
                .rippleEffect()
                .border(
                    1.dp,
                    borderColor,
                    CircleShape
                ),
            tint = tint
        )
    }
}
