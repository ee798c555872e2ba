package com.evrolio.audioplayer.internal.utils

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.blur
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import com.evrolio.audioplayer.internal.ui.common.LinearGradient
import com.evrolio.audioplayer.internal.ui.theme.gradients.BrushWrapper

/**
 * Shows a ripple while the element is pressed. The press is only observed, never consumed, so a
 * clickable placed before or after this modifier still gets the tap.
 */
internal fun Modifier.rippleEffect(): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    this
        .indication(interactionSource = interactionSource, indication = ripple())
        .pointerInput(interactionSource) {
            awaitEachGesture {
                val down = awaitFirstDown(requireUnconsumed = false)
                val press = PressInteraction.Press(down.position)
                interactionSource.tryEmit(press)
                val up = waitForUpOrCancellation()
                interactionSource.tryEmit(
                    if (up != null) PressInteraction.Release(press) else PressInteraction.Cancel(press)
                )
            }
        }
}

/**
 * Paints the theme gradient behind the content: its colors at its stops, along its angle. A
 * gradient with one color paints that color; one without colors paints nothing. Stops are used
 * only when there is one per color, otherwise the colors are spread evenly.
 */
internal fun Modifier.gradientBackground(gradient: BrushWrapper): Modifier = when (gradient.brushColors.size) {
    0 -> this
    1 -> this.background(gradient.brushColors.first())
    else -> this.background(
        LinearGradient(
            colors = gradient.brushColors,
            stops = gradient.stops.takeIf { it.size == gradient.brushColors.size },
            angleInDegrees = gradient.angle
        )
    )
}

/**
 * Blurs the content on Android 12 and later, where the blur modifier works. Older versions draw
 * the content unblurred; images there are blurred with [BlurTransformation] instead.
 */
internal fun Modifier.apiAwareBlur(radius: Dp): Modifier =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) this.blur(radius) else this
