/*
 * ComposerResult variant with no fields, so every reference points to the same single instance.
 */
package pl.lordator.android.lib.paywall.composer.data

object OpenContent : ComposerResult()
