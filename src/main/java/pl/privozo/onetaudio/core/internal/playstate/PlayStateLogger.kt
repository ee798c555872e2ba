/*
 * Reports failed play-state fetches and syncs to Crashlytics as non-fatal exceptions. Custom keys
 * describe the error and, for syncs, each play state that was sent. In both paths, failures marked
 * as having no connection are skipped.
 */
package pl.privozo.onetaudio.core.internal.playstate

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import pl.privozo.onetaudio.core.data.remote.Error
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.PlayStateResponseDTO
import pl.privozo.onetaudio.core.data.remote.dto.PlayStatesDTO

internal class PlayStateLogger {

    fun logFailFetch(reply: Reply<DataDTO<List<PlayStateResponseDTO>>>) {
        if (reply.error.isConnectionError()) return

        val crashlytics = Firebase.crashlytics
        // When the message is null, this falls back to a space followed by the code.
        val description = reply.error?.message ?: " " + reply.error?.code

        crashlytics.setCustomKey("description", description)
        crashlytics.recordException(PlayStateException("playStateFetchError"))
        crashlytics.sendUnsentReports()
    }

    fun logFailSync(
        error: Error, playStatesDto: PlayStatesDTO
    ) {
        if (error.isConnectionError()) return

        val crashlytics = Firebase.crashlytics

        // Keys are indexed per play state. For example, two states give description_0, episodeId_0
        // and timestamp_0, then the same keys ending in _1, and the same error text is repeated
        // under each index.
        playStatesDto.playstates.forEachIndexed { index, playStateDTO ->
            val descriptionError = error.message ?: (error.code.toString())

            crashlytics.setCustomKey("description_$index", descriptionError)
            crashlytics.setCustomKey("episodeId_$index", playStateDTO.id)
            crashlytics.setCustomKey("timestamp_$index", playStateDTO.timestamp)
        }

        crashlytics.recordException(PlayStateException("playStateSyncError"))
        crashlytics.sendUnsentReports()
    }

    private fun Error?.isConnectionError() =
        this?.code == Error.NO_CONNECTION_EXCEPTION
}
