/*
 * Wraps the list of queue entries, empty by default.
 */
package com.evrolio.audioplayer.external.model

import androidx.annotation.Keep

@Keep
public data class EvroLioAudioPlayerQueue(
    public val items: List<EvroLioAudioPlayerQueueItem> = emptyList()
)
