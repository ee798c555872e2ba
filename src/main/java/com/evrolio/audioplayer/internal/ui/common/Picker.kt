/*
 * A wheel picker for Compose: a snapping LazyColumn of single-line text rows, with a highlight
 * band drawn behind the middle row and a vertical gradient mask that fades the top and bottom. Row
 * height is measured from the rendered rows and then sizes the list, its padding and the band. A
 * snapshot flow on the first visible index reports each new item to the callback, triggers haptic
 * feedback and stores the item in PickerState.
 */
package com.evrolio.audioplayer.internal.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100
import com.evrolio.audioplayer.internal.utils.gradientBackground
import com.evrolio.audioplayer.internal.utils.pxToDp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@Composable
internal fun Picker(
    items: List<String>,
    state: PickerState = rememberPickerState(),
    listState: LazyListState,
    visibleItemsCount: Int,
    textStyle: TextStyle = LocalTextStyle.current,
    onPickerValueChanged: (String) -> Unit = {}
) {
    // Last measured row height in pixels; it starts at 0, so the list, padding and band have zero
    // height until a row reports its size.
    val itemHeightPixels = remember { mutableStateOf(0) }
    val itemHeightDp = pxToDp(itemHeightPixels.value)
    val listScrollCount = items.size
    val flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)
    val fadingEdgeGradient = remember {
        Brush.verticalGradient(
            0f to Color.Transparent,
            0.5f to NEUTRAL_100,
            1f to Color.Transparent
        )
    }
    val haptic = LocalHapticFeedback.current

    LaunchedEffect(listState) {
        // The vertical content padding lets index 0 be first visible while it is shown in the
        // middle row, so the first visible index is taken as the selected item.
        snapshotFlow { listState.firstVisibleItemIndex }
            .map { index -> items[index] }
            .distinctUntilChanged()
            .collect {
                onPickerValueChanged(it)
                // play haptic feedback on tick change
                if (state.selectedItem != it && state.selectedItem != "") {
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                }
                // This is stored after the comparison so that the check above sees the previous
                // selection.
                state.selectedItem = it
            }
    }

    Box {
        // Integer division. For example, with 5 visible rows of 40dp, the middle is 2*40=80dp and
        // the bottom edge is 3*40=120dp, so the band covers the third row.
        val middleOfPickerHeight = (visibleItemsCount / 2) * itemHeightDp
        val bottomEdgeHeight = (visibleItemsCount / 2 + 1) * itemHeightDp

        // It is placed before the LazyColumn in the Box, so it is drawn beneath the rows.
        SelectedItemSurface(
            bottomEdgeHeight,
            middleOfPickerHeight
        )

        // For example, 5 visible rows of 40dp give a height of 200dp; the 8dp spacing is not
        // included in this height.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .gradientBackground(AudioPlayerTheme.colors.gradients.picker)
                .height(itemHeightDp * visibleItemsCount)
                .fadingEdge(fadingEdgeGradient),
            state = listState,
            // lets the first and last items scroll into the middle row
            contentPadding = PaddingValues(
                vertical = middleOfPickerHeight
            ),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            flingBehavior = flingBehavior,
        ) {
            items(
                count = listScrollCount
            ) { index ->
                Text(
                    text = items[index],
                    modifier = Modifier
                        .fillMaxWidth()
                        .onSizeChanged {
                            // Every row writes the same state and the last measurement wins, so
                            // all rows are treated as having one shared height.
                            itemHeightPixels.value = it.height
                        },
                    color = AudioPlayerTheme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = textStyle
                )
            }
        }
    }
}

/**
 * It draws the highlight band: the Canvas is pushed down by startY and is endY minus startY plus
 * 5dp tall, and the rect is shifted up by 5 pixels.
 */
@Composable
private fun SelectedItemSurface(
    endY: Dp,
    startY: Dp
) {
    val color = AudioPlayerTheme.colors.bottomSheetHighlight

    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = startY)
            .height(5.dp + (endY - startY))
    ) {
        drawRect(
            color = color,
            topLeft = Offset(0f, -5f),
            size = this.size
        )
    }
}

/**
 * Offscreen compositing makes DstIn blend only against this layer's own content. DstIn keeps
 * content where the brush is opaque, so rows fade out toward the transparent ends.
 */
private fun Modifier.fadingEdge(brush: Brush) = this
    .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    .then(Modifier.drawWithContent {
        drawContent()
        drawRect(brush = brush, blendMode = BlendMode.DstIn)
    })

/**
 * It uses remember with no keys, so each call site keeps one PickerState across recompositions.
 */
@Composable
internal fun rememberPickerState() = remember { PickerState() }
