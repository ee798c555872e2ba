/*
 * Single-method callback for being told that a remote config fetch finished.
 */
package pl.privozo.onetaudio

interface RemoteConfigNotifier {
    fun onRemoteConfigFetchFinish()
}
