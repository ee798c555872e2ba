/*
 * Adds read-only extension properties to PlaybackStateCompat that turn its state code and action
 * bit mask into a current position, a readable state name and yes-or-no checks.
 */
package pl.privozo.onetaudio.core.player.uamp.media.extensions

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

val PlaybackStateCompat.currentPlayBackPosition: Long
    get() = if (state == PlaybackStateCompat.STATE_PLAYING) {
        // While playing, the stored position is extrapolated by elapsed time times speed, so 10000
        // ms updated 2000 ms ago at speed 1.5 gives 13000. In any other state the stored position
        // is returned unchanged.
        val timeDelta = SystemClock.elapsedRealtime() - lastPositionUpdateTime
        (position + (timeDelta * playbackSpeed)).toLong()
    } else {
        position
    }

val PlaybackStateCompat.stateName: String
    get() = when (state) {
        PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
        PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
        PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
        PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
        PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
        PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
        PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
        PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
        else -> "UNKNOWN_STATE"
    }

/**
 * Buffering, playing and paused count as prepared, while none, stopped, error and the seek states
 * do not.
 */
val PlaybackStateCompat.isPrepared
    inline get() = (state == PlaybackStateCompat.STATE_BUFFERING) ||
            (state == PlaybackStateCompat.STATE_PLAYING) ||
            (state == PlaybackStateCompat.STATE_PAUSED)

inline val PlaybackStateCompat.isPlaying
    get() = (state == PlaybackStateCompat.STATE_PLAYING) ||
            (state == PlaybackStateCompat.STATE_BUFFERING)

/**
 * && binds tighter than ||, so ACTION_PLAY alone is enough, while ACTION_PLAY_PAUSE counts only
 * when the state is paused.
 */
inline val PlaybackStateCompat.isPlayEnabled
    get() = (actions and PlaybackStateCompat.ACTION_PLAY != 0L) ||
            (actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L) && state == PlaybackStateCompat.STATE_PAUSED

/**
 * Has the same shape as isPlayEnabled, but ACTION_PLAY_PAUSE counts only while isPlaying holds,
 * which includes buffering.
 */
inline val PlaybackStateCompat.isPauseEnabled
    get() = actions and PlaybackStateCompat.ACTION_PAUSE != 0L ||
            (actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L) && isPlaying

inline val PlaybackStateCompat.isSkipToPreviousEnabled
    get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L

inline val PlaybackStateCompat.isSkipToNextEnabled
    get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L
