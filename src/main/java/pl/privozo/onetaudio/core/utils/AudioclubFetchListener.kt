package pl.privozo.onetaudio.core.utils

import android.content.Context

import ca.a_2
import ca.c_2
import ca.j_2

/**
 * Only completion and error are passed on to the supplied lambdas; every other download callback
 * does nothing. context is kept but not read here.
 */
class AudioclubFetchListener(
    private val context: Context,
    private val onCompletedAction: (a_2) -> Unit,
    private val onErrorAction: (a_2, c_2, Throwable?) -> Unit
) : j_2 {
    override fun onAdded(download: a_2) = Unit

    override fun onCancelled(download: a_2) = Unit

    override fun onCompleted(download: a_2) {
        onCompletedAction(download)
    }

    override fun onDeleted(download: a_2) = Unit

    override fun onDownloadBlockUpdated(
        download: a_2,
        downloadBlock: la.c_2,
        totalBlocks: Int
    ) = Unit

    override fun onError(download: a_2, error: c_2, throwable: Throwable?) {
        onErrorAction(
            download,
            error,
            throwable
        )
    }

    override fun onPaused(download: a_2) = Unit

    override fun onProgress(download: a_2, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) = Unit

    override fun onQueued(download: a_2, waitingOnNetwork: Boolean) = Unit

    override fun onRemoved(download: a_2) = Unit

    /**
     * Not marked override, so this is a plain member rather than a j_2 callback.
     */
    fun onResumed(download: a_2) = Unit

    override fun onStarted(download: a_2, downloadBlocks: List<la.c_2>, totalBlocks: Int) = Unit

    override fun onWaitingNetwork(download: a_2) = Unit
}
