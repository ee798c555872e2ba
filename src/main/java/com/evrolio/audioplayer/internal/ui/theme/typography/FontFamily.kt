/*
 * Defines the shared font families: Roboto in three weights, and one family built from the
 * configured primary font.
 */
package com.evrolio.audioplayer.internal.ui.theme.typography

import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.internal.ui.theme.uiConfiguration
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

val defaultFontFamily: FontFamily = FontFamily(
    Font(R.font.roboto_regular, weight = FontWeight.Normal),
    Font(R.font.roboto_medium, weight = FontWeight.Medium),
    Font(R.font.roboto_bold, weight = FontWeight.Bold)
)

/**
 * Reads uiConfiguration once, when this file's top-level values are first accessed; only a Bold
 * face is registered.
 */
val customFontFamily: FontFamily = FontFamily(Font(uiConfiguration.primaryFont, weight = FontWeight.Bold))
