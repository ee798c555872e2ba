package pl.privozo.onetaudio.core.player.uamp.media.library

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat

/**
 * Interface for looking up [MediaMetadataCompat] objects.
 */
interface MusicSource : Iterable<MediaMetadataCompat> {
    /**
     * A source iterates its loaded metadata; load() suspends, so it must be called from a
     * coroutine.
     */
    fun search(query: String, extras: Bundle): List<MediaMetadataCompat>

    /**
     * Begins loading the data for this music source.
     */
    suspend fun load()

    /**
     * Call [onReadyListener] to perform an action when it becomes
     * ready (if ever).
     */
    fun whenReady(onReadyListener: (Boolean) -> Unit): Boolean
}
