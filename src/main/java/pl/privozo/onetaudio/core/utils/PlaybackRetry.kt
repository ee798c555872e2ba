/*
 * Gives ten retries, each posted to the given Handler to run five seconds later; reset refills the
 * count and stopRetry sets it to zero.
 */
package pl.privozo.onetaudio.core.utils

import android.os.Handler
import java.util.concurrent.TimeUnit

private const val DEFAULT_RETRY_WHEN_ERROR = 10

class PlaybackRetry(private val handler: Handler) {
    private var retryWhenError = DEFAULT_RETRY_WHEN_ERROR

    fun canRetry(): Boolean = retryWhenError > 0

    fun reset() {
        retryWhenError = DEFAULT_RETRY_WHEN_ERROR
    }

    fun retry(runnable: Runnable) {
        retryWhenError--
        handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(5))
    }


    fun stopRetry() {
        retryWhenError = 0
    }

}
