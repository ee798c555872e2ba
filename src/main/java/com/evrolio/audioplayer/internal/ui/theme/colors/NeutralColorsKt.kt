/*
 * Declares the shared neutral colors used by the default and theme palettes, each parsed once from
 * a hex string at initialization.
 */
package com.evrolio.audioplayer.internal.ui.theme.colors

import androidx.compose.ui.graphics.Color

val NEUTRAL_10 = Color.fromHex("#FFFFFF")
val NEUTRAL_20 = Color.fromHex("#F9F9F9")
val NEUTRAL_30 = Color.fromHex("#EDEDED")
val NEUTRAL_40 = Color.fromHex("#E0E0E0")
val NEUTRAL_50 = Color.fromHex("#C2C2C2")
val NEUTRAL_60 = Color.fromHex("#9E9E9E")
/**
 * The FOCUS entries are translucent overlays on the same #000000 base as NEUTRAL_100, at 30% and
 * 15% alpha, not opaque greys.
 */
val NEUTRAL_60_FOCUS = Color.fromHex("#000000").copy(alpha = 0.30f)
val NEUTRAL_70 = Color.fromHex("#757575")
val NEUTRAL_80 = Color.fromHex("#616161")
val NEUTRAL_90 = Color.fromHex("#383838")
val NEUTRAL_90_FOCUS = Color.fromHex("#000000").copy(alpha = 0.15f)
val NEUTRAL_100 = Color.fromHex("#000000")
