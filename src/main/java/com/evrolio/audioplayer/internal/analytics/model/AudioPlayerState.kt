/*
 * A process-wide singleton of mutable player state. Its values start at 0, false, VISIBLE, MOBILE
 * and an empty id, and they persist until reassigned.
 */
package com.evrolio.audioplayer.internal.analytics.model

import com.evrolio.tracking.data.audio.AudioPlayerVisibilityState

internal object AudioPlayerState {
    var bitrate: Int = 0
    var changedByUser = false
    var visibilityState: AudioPlayerVisibilityState = AudioPlayerVisibilityState.VISIBLE
    var source = AudioPlayerSource.MOBILE
    var currentItemId: String = ""
}
