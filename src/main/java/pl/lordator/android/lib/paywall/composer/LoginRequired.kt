/*
 * Result telling the caller that the user has to log in.
 */
package pl.lordator.android.lib.paywall.composer

object LoginRequired : ComposerResult()
