/*
 * Minimum gaps between playback syncs: 15 s local, 30 s remote.
 */
@file:JvmName("LastPlaybackSyncStateKt")

package pl.privozo.onetaudio.core.data.local

const val LOCAL_PLAYBACK_STATE_SYNC_INTERVAL_MILLIS = 15 * 1_000L
const val REMOTE_PLAYBACK_STATE_SYNC_INTERVAL_MILLIS = 30 * 1_000L
