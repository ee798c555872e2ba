/*
 * Holds the audio player's text styles as one immutable value, made of nested groups for the
 * collapsed player, expanded player, queue and bottom sheet, plus single styles for controls and
 * labels. Every field has a default, so a bare constructor call yields the full set. Callers
 * override single groups through named arguments or copy.
 */
package com.evrolio.audioplayer.internal.ui.theme.typography

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.evrolio.audioplayer.internal.ui.theme.colors.fromHex

/**
 * Only betaTestLabel sets a color; the other top-level styles leave color to the place they are
 * applied. The beta and powered-by styles use customFontFamily, while the speed, menu and button
 * styles use defaultFontFamily.
 */
internal data class AudioPlayerTypography(
    val collapsedPlayer: CollapsedPlayerTypography = CollapsedPlayerTypography(),
    val expandedPlayer: ExpandedPlayerTypography = ExpandedPlayerTypography(),
    val queue: QueueTypography = QueueTypography(),
    val bottomSheet: BottomSheetTypography = BottomSheetTypography(),
    val playbackSpeed: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = defaultFontFamily
    ),
    val contextMenu: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = defaultFontFamily,
    ),
    val roundedButtonRegular: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = defaultFontFamily,
    ),
    val roundedButtonBold: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = defaultFontFamily,
    ),
    val betaTestLabel: TextStyle = TextStyle(
        color = Color.fromHex("#1E9FD6"),
        fontSize = 12.sp,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = customFontFamily,
        letterSpacing = 4.sp,
    ),
    val betaTestButton: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = customFontFamily,
    ),
    val poweredByLabel: TextStyle = TextStyle(
        fontSize = 9.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = customFontFamily
    )
)
