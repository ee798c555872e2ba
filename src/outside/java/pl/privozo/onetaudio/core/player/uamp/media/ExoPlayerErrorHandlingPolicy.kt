package pl.privozo.onetaudio.core.player.uamp.media

import n8.LoadErrorHandlingPolicy
import n8.LoadErrorInfo

// Disables retrying of failed loads
class ExoPlayerErrorHandlingPolicy : LoadErrorHandlingPolicy {
    // Long.MIN_VALUE + 1 is the unset time value, meaning no retry
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorInfo): Long = Long.MIN_VALUE + 1
    /**
     * Zero minimum retries plus the unset delay makes a failed load fail at once.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int) = 0
}
