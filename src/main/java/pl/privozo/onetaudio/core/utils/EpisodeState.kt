/*
 * Per-episode playback position and playing, queue and download flags.
 */
package pl.privozo.onetaudio.core.utils

interface EpisodeState {
    var currentlyPlayed: Boolean
    var currentPosition: Long
    var inQueue: Boolean
    var inDownload: Boolean
}
