/*
 * Callback that the host implements to receive the composer's experience results, with their split
 * tests and custom variables.
 */
package pl.lordator.android.lib.paywall

import com.evrolio.tracking.data.ContentMetadata

import io.piano.android.composer.model.SplitTest

interface PaywallDelegate {
    fun onExperienceEvaluated(
        meta: ContentMetadata,
        experienceId: String,
        splitTests: List<SplitTest>,
        customVariables: Map<String, String>
    )
}
