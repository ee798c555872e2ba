/*
 * Converts exact upper-case status strings into DownloadStatus values, giving null for anything
 * else.
 */
@file:JvmName("DownloadStatusKt")

package com.evrolio.audioplayer.internal.ui.player.download

/**
 * NotDownloaded is never returned.
 */
val String.toDownloadStatus: DownloadStatus?
    get() =
        when (this) {
            "DOWNLOADED" -> DownloadStatus.Downloaded
            "DOWNLOADING" -> DownloadStatus.Downloading
            "DOWNLOAD_ERROR" -> DownloadStatus.DownloadError
            else -> null
        }
