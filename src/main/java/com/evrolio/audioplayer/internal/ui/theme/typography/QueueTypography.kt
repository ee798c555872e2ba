/*
 * Groups the queue screen's text styles: a bold header, normal-weight title, description and clear
 * button, medium buttons and actions, and an 18sp empty-state title in the custom font.
 */
package com.evrolio.audioplayer.internal.ui.theme.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Only emptyTitle uses the custom family and none sets textAlign; description and clearButton
 * match, as do button and action, yet each stays separately overridable via constructor or copy.
 */
data class QueueTypography(
    val header: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Bold
    ),
    val title: TextStyle = TextStyle(
        fontSize = 15.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Normal
    ),
    val emptyTitle: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontFamily = customFontFamily,
        fontWeight = FontWeight.Bold
    ),
    val description: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Normal
    ),
    val clearButton: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Normal
    ),
    val button: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Medium
    ),
    val action: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Medium
    )
)
