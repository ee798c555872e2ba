package com.evrolio.audioplayer.internal.ui.theme.typography

import k2.TextStyle
import p2.FontWeight
import v2.TextAlign
import w2.sp

/**
 * The title uses the configured primary font and the series line uses bundled Roboto. Defaults are
 * rebuilt on each construction.
 */
data class CollapsedPlayerTypography(
    val title: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontFamily = customFontFamily,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.a()
    ),
    val series: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.a()
    )
)
