/*
 * Bundles a composer request with its functionality id and step-reset flag.
 */
package pl.lordator.android.lib.paywall.composer.data

data class ComposerParams(
    val requestParams: ComposerRequestParams,
    val functionalityId: String,
    val resetExperienceStep: Boolean
)
