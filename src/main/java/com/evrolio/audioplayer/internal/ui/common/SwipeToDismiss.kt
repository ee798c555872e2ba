package com.evrolio.audioplayer.internal.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Lets the user drag the content down and release it to close. The content follows the finger
 * (never above its start) and every new vertical offset, in pixels, goes to [onOffsetChanged].
 * Released past a third of its height, or flung down fast, it slides out and [onDismissed] is
 * called; otherwise it springs back.
 */
internal fun Modifier.swipeToDismiss(
    onOffsetChanged: (Float) -> Unit,
    onDismissed: () -> Unit,
): Modifier = composed {
    val offsetY = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    this
        .offset { IntOffset(0, offsetY.value.roundToInt()) }
        .pointerInput(Unit) {
            val velocityTracker = VelocityTracker()
            fun settle(dismiss: Boolean) {
                scope.launch {
                    val target = if (dismiss) size.height.toFloat() else 0f
                    offsetY.animateTo(target) { onOffsetChanged(value) }
                    if (dismiss) onDismissed()
                }
            }
            detectVerticalDragGestures(
                onDragStart = { velocityTracker.resetTracking() },
                onDragEnd = {
                    val velocity = velocityTracker.calculateVelocity().y
                    settle(offsetY.value > size.height / 3f || velocity > DISMISS_VELOCITY)
                },
                onDragCancel = { settle(false) },
                onVerticalDrag = { change, dragAmount ->
                    change.consume()
                    velocityTracker.addPointerInputChange(change)
                    scope.launch {
                        offsetY.snapTo((offsetY.value + dragAmount).coerceAtLeast(0f))
                        onOffsetChanged(offsetY.value)
                    }
                }
            )
        }
}

/**
 * Downward fling speed, in pixels per second, that closes the content however far it was dragged.
 */
private const val DISMISS_VELOCITY = 2000f
