package com.evrolio.audioplayer.internal.ui.theme.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The title uses customFontFamily and the subtitle uses defaultFontFamily. Neither sets a color,
 * so the caller supplies it.
 */
internal data class BottomSheetTypography(
    val title: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = customFontFamily,
    ),
    val subtitle: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = defaultFontFamily,
    ),
)
