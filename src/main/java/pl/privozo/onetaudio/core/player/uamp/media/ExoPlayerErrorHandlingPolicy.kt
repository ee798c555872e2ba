package pl.privozo.onetaudio.core.player.uamp.media

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy.LoadErrorInfo

// Disables retrying of failed loads
class ExoPlayerErrorHandlingPolicy : DefaultLoadErrorHandlingPolicy() {
    // Long.MIN_VALUE + 1 is the unset time value, meaning no retry
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorInfo): Long = Long.MIN_VALUE + 1
    /**
     * Zero minimum retries plus the unset delay makes a failed load fail at once.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int) = 0
}
