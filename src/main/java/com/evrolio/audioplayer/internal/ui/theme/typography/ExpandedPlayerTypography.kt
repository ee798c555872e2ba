package com.evrolio.audioplayer.internal.ui.theme.typography

import k2.TextStyle
import p2.FontWeight
import v2.TextAlign
import w2.sp

/**
 * Title and series match CollapsedPlayerTypography. Progress, timeToEnd and sleeper keep
 * TextStyle's default textAlign. Building any default touches the font families, so it calls
 * getUiConfiguration().
 */
data class ExpandedPlayerTypography(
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
    ),
    val date: TextStyle = TextStyle(
        fontSize = 13.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.a()
    ),
    val progress: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Bold
    ),
    val timeToEnd: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Normal
    ),
    val sleeper: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontFamily = customFontFamily,
        fontWeight = FontWeight.Normal
    )
)
