/*
 * Adapts the Fetch download library's FetchListener interface to two callbacks. A finished
 * download goes to onCompletedAction, and a failed one goes to onErrorAction with the Fetch error
 * and the throwable. Every other download event, such as progress, pausing, queueing or removal,
 * is accepted and ignored.
 */
package pl.privozo.onetaudio.core.utils

import android.content.Context

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2core.DownloadBlock

class AudioclubFetchListener(
    private val context: Context,
    private val onCompletedAction: (Download) -> Unit,
    private val onErrorAction: (Download, Error, Throwable?) -> Unit
) : FetchListener {
    override fun onAdded(download: Download) = Unit

    override fun onCancelled(download: Download) = Unit

    /**
     * Called for each download that the Fetch instance reports as completed to this listener.
     */
    override fun onCompleted(download: Download) {
        onCompletedAction(download)
    }

    override fun onDeleted(download: Download) = Unit

    override fun onDownloadBlockUpdated(
        download: Download,
        downloadBlock: DownloadBlock,
        totalBlocks: Int
    ) = Unit

    /**
     * The throwable can be null, so onErrorAction has to handle a missing cause.
     */
    override fun onError(download: Download, error: Error, throwable: Throwable?) {
        onErrorAction(
            download,
            error,
            throwable
        )
    }

    override fun onPaused(download: Download) = Unit

    /**
     * The ETA and speed are dropped, so this listener gives no progress updates.
     */
    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) = Unit

    override fun onQueued(download: Download, waitingOnNetwork: Boolean) = Unit

    override fun onRemoved(download: Download) = Unit

    /**
     * Marked override, so this is a FetchListener callback.
     */
    override fun onResumed(download: Download) = Unit

    override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) = Unit

    override fun onWaitingNetwork(download: Download) = Unit
}
