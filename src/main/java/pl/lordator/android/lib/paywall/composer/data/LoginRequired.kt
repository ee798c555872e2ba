/*
 * ComposerResult variant with no fields, so every reference is the same single instance.
 */
package pl.lordator.android.lib.paywall.composer.data

object LoginRequired : ComposerResult()
