// Stand-in for the Fetch2 download library's listener (com.tonyodev.fetch2, not served by Maven
// Central), with the callbacks the app's AudioclubFetchListener overrides.
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.DownloadBlock

interface FetchListener {
    fun onAdded(download: Download)
    fun onCancelled(download: Download)
    fun onCompleted(download: Download)
    fun onDeleted(download: Download)
    fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun onError(download: Download, error: Error, throwable: Throwable?)
    fun onPaused(download: Download)
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onQueued(download: Download, waitingOnNetwork: Boolean)
    fun onRemoved(download: Download)
    fun onResumed(download: Download)
    fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun onWaitingNetwork(download: Download)
}
