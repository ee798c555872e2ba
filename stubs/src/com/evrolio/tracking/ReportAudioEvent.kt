// Stand-in for part of the maker's tracking SDK (com.evrolio.tracking), which Maven Central does
// not serve: reporting an audio player event. Plain stand-in: the event goes nowhere. Needs the
// SDK's EvroLioTracking object, stood in for with the rest of the tracking SDK.
package com.evrolio.tracking

import com.evrolio.tracking.data.audio.AudioEvent
import com.evrolio.tracking.data.audio.AudioMetadata
import com.evrolio.tracking.data.audio.AudioState

@Suppress("UNUSED_PARAMETER", "UnusedReceiverParameter")
fun EvroLioTracking.reportAudioEvent(event: AudioEvent, metadata: AudioMetadata, state: AudioState) = Unit
