/*
 * Result saying whether the audio player is shown active or inactive.
 */
package pl.lordator.android.lib.paywall.composer

data class ShowAudio(val enabled: Boolean) : ComposerResult()
