/*
 * Result telling the caller to show the content without a paywall.
 */
package pl.lordator.android.lib.paywall.composer

object OpenContent : ComposerResult()
