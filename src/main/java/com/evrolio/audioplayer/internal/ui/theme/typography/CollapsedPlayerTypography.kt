/*
 * Defines the collapsed player's text styles, pairing a title in the configured custom font with a
 * series line in the bundled Roboto family.
 */
package com.evrolio.audioplayer.internal.ui.theme.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Defaults are evaluated only when a parameter is omitted at construction, and they read the
 * top-level font families.
 */
data class CollapsedPlayerTypography(
    val title: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontFamily = customFontFamily,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start
    ),
    val series: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Start
    )
)
