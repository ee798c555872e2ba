/*
 * A base class the host app extends to handle download clicks and report download state to the
 * player. Status and progress are held in state flows as maps keyed by item id. Each update copies
 * the current map, changes one entry and publishes the copy. The click callbacks do nothing unless
 * overridden.
 */
package com.evrolio.audioplayer.external.configuration

import android.content.Context
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.internal.ui.player.download.DownloadStatus
import kotlinx.coroutines.flow.MutableStateFlow

abstract class EvroLioAudioPlayerDownloadActionsListener {
    internal val downloadStatus: MutableStateFlow<Map<String, DownloadStatus>> = MutableStateFlow(mapOf())
    internal val isDownloadEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val downloadProgresses: MutableStateFlow<Map<String, Float>> = MutableStateFlow(
        mapOf()
    )

    fun setDownloadEnabled(isEnabled: Boolean) {
        isDownloadEnabled.value = isEnabled
    }

    // id - EvroLioAudioPlayerItem id
    fun updateDownloadStatus(id: String, newStatus: DownloadStatus) {
        // Publishing a new map matters because StateFlow skips values equal to the current one, so
        // changing and reassigning the same map would not notify collectors.
        val current = downloadStatus.value.toMutableMap()
        current[id] = newStatus
        downloadStatus.value = current
    }

    fun updateProgress(id: String, newProgress: Float) {
        val current = downloadProgresses.value.toMutableMap()
        current[id] = newProgress
        downloadProgresses.value = current
    }

    open fun onDownloadClicked(playerItem: EvroLioAudioPlayerItem, context: Context) {}
    open fun onRemoveFromDownloadClicked(id: String, context: Context) {}
    open fun onCancelDownloadClicked(id: String, context: Context) {}
    open fun onRetryDownloadClicked(playerItem: EvroLioAudioPlayerItem, context: Context) {}
}
