package com.evrolio.audioplayer.external.model

/**
 * Single entity of the audio player queue.
 * @property item [EvroLioAudioPlayerItem] the queued item
 * @property isAddedByUser parameter which indicates if item was added by user or auto queue
 */
data class EvroLioAudioPlayerQueueItem(
    val item: EvroLioAudioPlayerItem,
    val isAddedByUser: Boolean = true,
)
