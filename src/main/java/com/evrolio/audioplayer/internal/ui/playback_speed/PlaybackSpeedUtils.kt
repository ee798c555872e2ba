/*
 * Converts between playback speed floats and their "x" labels.
 */
package com.evrolio.audioplayer.internal.ui.playback_speed

import java.util.Locale

val Float.formattedDecimalPlaybackSpeed: String
    get() {
        // 1.5f gives "1,5", and a whole speed such as 2.0f drops to "2".
        val decimalPlaybackSpeed = String.format(Locale.getDefault(), "%.1f", this).replace(".", ",")
        val toRemove = if (decimalPlaybackSpeed.endsWith(",0")) String.format(Locale.getDefault(), "%.0f", this) else decimalPlaybackSpeed
        return toRemove
    }

val String.toPlaybackSpeedFloat: Float
    get() {
        val toRemove = split("x")
        // "1.5x" splits into ["1.5", ""] and gives 1.5f; any string without an "x" falls back to
        // 1.0f.
        return if (toRemove.size > 1) toRemove[0].toFloat() else 1.0f
    }
