package pl.privozo.onetaudio.core.player.uamp.media.library

import androidx.annotation.IntDef

/**
 * Type used to enumerate states for a [MusicSource].
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    value = [
        STATE_CREATED,
        STATE_INITIALIZING,
        STATE_INITIALIZED,
        STATE_ERROR
    ]
)
/**
 * Source retention only: lint checks Int values against the four STATE_ constants, and nothing
 * remains at runtime.
 */
annotation class State
