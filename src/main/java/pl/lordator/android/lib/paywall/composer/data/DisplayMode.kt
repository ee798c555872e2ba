/*
 * Chooses how a template is presented; ShowTemplate defaults to INLINE.
 */
package pl.lordator.android.lib.paywall.composer.data

enum class DisplayMode {
    INLINE,
    MODAL
}
