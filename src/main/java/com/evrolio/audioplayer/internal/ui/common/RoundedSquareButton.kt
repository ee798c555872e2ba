/*
 * Draws a tappable rounded rectangle with one centered line of text on a translucent fill inside a
 * thin outline. Callers can override the colors, text style, height and click action, while the
 * defaults come from the theme.
 */
package com.evrolio.audioplayer.internal.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100

/**
 * The height parameter counts in dp, so the default 36 becomes 36.dp. The default onClick does
 * nothing, yet the whole box still reacts to taps.
 */
@Composable
fun RoundedSquareButton(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = AudioPlayerTheme.colors.primaryTextColor,
    borderColor: Color = AudioPlayerTheme.colors.primaryTextColor,
    backgroundColor: Color = NEUTRAL_100.copy(alpha = 0.4f),
    style: TextStyle = AudioPlayerTheme.typography.roundedButtonRegular,
    height: Int = 36,
    onClick: () -> Unit = {},
) {
    // Background and border share this one shape so that their corners line up.
    val roundedSquareButtonShape = RoundedCornerShape(size = 6.dp)

    // The caller's modifier comes first, so any padding it adds lies outside the drawn fill and
    // border.
    Column(
        modifier = modifier
            .background(backgroundColor, roundedSquareButtonShape)
            .border(1.dp, borderColor, roundedSquareButtonShape)
            .height(height.dp)
            .clickable { onClick() },
        verticalArrangement = Arrangement.Center,
    ) {
        // fillMaxWidth with centered alignment centers the text across the width, and
        // Arrangement.Center centers it vertically.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = textColor,
            textAlign = TextAlign.Center,
            style = style,
        )
    }
}
