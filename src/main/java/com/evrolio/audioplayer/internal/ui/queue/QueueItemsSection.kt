package com.evrolio.audioplayer.internal.ui.queue

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evrolio.audioplayer.R
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Lazy list item content that only adds an 8 dp vertical gap.
 */
internal val lambda1: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.height(8.dp)
    )
}
/**
 * Lazy list item content holding the continue-playing section header.
 */
internal val lambda2: @Composable LazyItemScope.() -> Unit = {
    QueueSectionHeader(
        title = R.string.continue_playing
    )
}
