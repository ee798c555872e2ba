/*
 * A sealed set of four singleton download states, one of which the parser never yields.
 */
package com.evrolio.audioplayer.internal.ui.player.download

sealed class DownloadStatus {
    object Downloaded : DownloadStatus()
    object Downloading : DownloadStatus()
    object DownloadError : DownloadStatus()
    object NotDownloaded : DownloadStatus()
}
