/*
 * Base of the closed set of outcomes a composer execution can emit.
 */
package pl.lordator.android.lib.paywall.composer

sealed class ComposerResult
