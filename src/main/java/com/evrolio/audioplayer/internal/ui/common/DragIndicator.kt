/*
 * Draws a centred handle bar, a light grey 75 by 5 dp pill, inside the calling column. It leaves 8
 * dp of space above the bar and 25 dp below it, so whatever follows starts at a fixed distance.
 */
package com.evrolio.audioplayer.internal.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evrolio.audioplayer.internal.ui.theme.colors.fromHex

@Composable
internal fun ColumnScope.DragIndicator() {
    Column(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // The 32 dp corner radius is more than half the 5 dp height, and Compose scales oversized
        // corners down, so both ends become full semicircles.
        Box(modifier = Modifier
            .size(75.dp, 5.dp)
            .background(
                color = Color.fromHex("#D9D9D9"), shape = RoundedCornerShape(32.dp)
            )
        )
        Spacer(modifier = Modifier.height(25.dp))
    }
}
