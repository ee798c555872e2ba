package com.evrolio.audioplayer.internal.ui.theme.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Title and series match CollapsedPlayerTypography. Progress, timeToEnd and sleeper keep
 * TextStyle's default textAlign. Building any default touches the font families, so it calls
 * uiConfiguration.
 */
data class ExpandedPlayerTypography(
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
    ),
    val date: TextStyle = TextStyle(
        fontSize = 13.sp,
        fontFamily = defaultFontFamily,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start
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
