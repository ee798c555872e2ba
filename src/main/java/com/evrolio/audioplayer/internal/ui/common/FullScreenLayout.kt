/*
 * Shows composable content in a full-screen dialog that slides up from the bottom and slides back
 * down when hidden. FullScreenLayout turns on a showAnimatedDialog flag when isVisible becomes
 * true, and while the flag is on it composes a Dialog whose window is stretched to the activity
 * window's size. AnimatedContainer gets the same flag, runs the slide transitions and clears the
 * flag once the animated content leaves composition, which removes the Dialog. Hiding therefore
 * happens in two steps: isVisible turns false and the exit slide plays, then the dialog goes away.
 */
package com.evrolio.audioplayer.internal.ui.common

import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlin.math.roundToInt

@Composable
internal fun FullScreenLayout(
    isVisible: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Kept apart from isVisible so the Dialog stays composed while the exit slide runs after
    // isVisible has turned false.
    val showAnimatedDialog = remember { mutableStateOf(false) }

    LaunchedEffect(isVisible) {
        // Only ever sets the flag; clearing it is left to AnimatedContainer so the dialog is not
        // removed before its exit slide ends.
        if (isVisible) {
            showAnimatedDialog.value = true
        }
    }

    if (showAnimatedDialog.value) {
        Dialog(
            properties = DialogProperties(
                usePlatformDefaultWidth = true,
                decorFitsSystemWindows = false
            ),
            onDismissRequest = onDismissRequest
        ) {
            val activityWindow = getActivityWindow()
            val dialogWindow = getDialogWindow()
            // The view holding this dialog's composed content; below, its size is set to that of
            // the activity decor view.
            val parentView = LocalView.current.parent as View

            // Stretch the dialog window over the whole activity window
            SideEffect {
                if (activityWindow != null && dialogWindow != null) {
                    val layoutParams = WindowManager.LayoutParams()
                    // Copies every activity window attribute, then puts back the dialog's own
                    // window type so the window is still created as the dialog's type.
                    layoutParams.copyFrom(activityWindow.attributes)
                    layoutParams.type = dialogWindow.attributes.type
                    layoutParams.alpha = 0.99f
                    dialogWindow.attributes = layoutParams
                    // Uses the decor view's measured pixel size, e.g. 1080 by 2400.
                    parentView.layoutParams = FrameLayout.LayoutParams(
                        activityWindow.decorView.width,
                        activityWindow.decorView.height
                    )
                }
            }
            AnimatedContainer(
                content = content,
                isVisible = isVisible,
                showAnimatedDialog = showAnimatedDialog,
                onDismissRequest = onDismissRequest
            )
        }
    }
}

@Composable
private fun AnimatedContainer(
    isVisible: Boolean,
    content: @Composable () -> Unit,
    showAnimatedDialog: androidx.compose.runtime.MutableState<Boolean>,
    onDismissRequest: () -> Unit
) {
    // The lambda receives the full content height, so the content starts exactly one height below
    // its resting place.
    val enterTransition = slideInVertically(initialOffsetY = { it })
    // Ends a twentieth past the full height: for 2000 px of content, 2000 / 20 + 2000 = 2100 px
    // down.
    val exitTransition = slideOutVertically(targetOffsetY = { it / 20 + it })

    val offset = remember { mutableStateOf(IntOffset.Zero) }
    val height = remember { mutableFloatStateOf(0f) }
    val animatedOffset by animateIntOffsetAsState(offset.value)
    var backgroundDimFromOffset by remember { mutableFloatStateOf(0.5f) }

    // Once the content has moved down by its full height, close the dialog
    if (animatedOffset.y > 0 && animatedOffset.y == height.floatValue.roundToInt()) {
        showAnimatedDialog.value = false
        onDismissRequest.invoke()
    }

    // The height recorded after each layout feeds the first swipe callback: with height 2000 and a
    // value of 500, the dim becomes (2000 - 500) * 0.5 / 2000 = 0.375, falling from 0.5 at zero to
    // 0 at the full height. The second callback hands dismissal to the caller.
    Box(
        Modifier
            .fillMaxSize()
            .onGloballyPositioned { height.floatValue = it.size.height.toFloat() }
            .swipeToDismiss(
                { backgroundDimFromOffset = ((height.floatValue - it) * 0.5 / height.floatValue).toFloat() },
                { onDismissRequest.invoke() }
            ),
        contentAlignment = Alignment.Center
    ) {
        // Starts false so AnimatedVisibility sees a change from hidden to visible after the first
        // composition and plays the enter slide instead of appearing at once.
        var animateIn by remember { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            animateIn = true
        }

        AnimatedVisibility(
            visible = animateIn && isVisible,
            enter = enterTransition,
            exit = exitTransition,
        ) {
            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) { content.invoke() }
            // Runs when the animated content leaves composition after the exit slide, and clearing
            // the flag then removes the Dialog in FullScreenLayout.
            DisposableEffect(Unit) {
                onDispose {
                    showAnimatedDialog.value = false
                }
            }
        }
    }
}
