/*
 * Lists playback sources, each carrying its lowercase label in text.
 */
package com.evrolio.audioplayer.internal.analytics.model

internal enum class AudioPlayerSource(val text: String) {
    MOBILE("mobile"),
    CHROMECAST("chromecast"),
    CAR("car"),
    BLUETOOTH("bluetooth"),
    EXTERNAL("external")
}
