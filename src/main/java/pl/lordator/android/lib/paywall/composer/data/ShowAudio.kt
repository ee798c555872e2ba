/*
 * ComposerResult variant carrying one enabled flag, and as a data class its equality compares that
 * flag.
 */
package pl.lordator.android.lib.paywall.composer.data

data class ShowAudio(val enabled: Boolean) : ComposerResult()
