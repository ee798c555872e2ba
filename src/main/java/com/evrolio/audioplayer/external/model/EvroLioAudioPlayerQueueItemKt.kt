@file:JvmName("EvroLioAudioPlayerQueueItemKt")

package com.evrolio.audioplayer.external.model

/**
 * Extension for converting EvroLioAudioPlayerItem to EvroLioAudioPlayerQueueItem with isAddedByUser = false
 */
val EvroLioAudioPlayerItem.toAutoQueueItem: EvroLioAudioPlayerQueueItem
    get() = EvroLioAudioPlayerQueueItem(this, isAddedByUser = false)

/**
 * Extension for converting EvroLioAudioPlayerItem to EvroLioAudioPlayerQueueItem with isAddedByUser = true
 */
val EvroLioAudioPlayerItem.toUserQueueItem: EvroLioAudioPlayerQueueItem
    get() = EvroLioAudioPlayerQueueItem(this, isAddedByUser = true)
