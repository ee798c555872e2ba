/*
 * Logs that error collection has begun, then passes each player error from the music service
 * connection to the activity's error handler.
 */
package pl.privozo.onetaudio.core.ui

import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainActivity.collectMusicServiceErrors() {
    RingLogger.info(
        "Lifecycle resumed. Collecting errors from music service connection",
        RingLogCategory.UI
    )

    // collectLatest cancels a handler still running when a newer error arrives, and this call
    // suspends for as long as the flow stays active.
    musicServiceConnection.playerErrorSharedFlow.collectLatest { handleMusicServicePlayerError(it) }
}
