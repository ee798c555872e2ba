/*
 * Collects pairs of login flag and subscription status and passes them on to the view model's push
 * manager to update premium labels.
 */
package pl.privozo.onetaudio.core.ui

import kotlinx.coroutines.flow.FlowCollector
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

internal class PushLabelsCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Pair<Boolean?, SubscriptionStatus?>> {
    override suspend fun emit(value: Pair<Boolean?, SubscriptionStatus?>) {
        val (isLoggedIn, status) = value
        // A pair with either side still null is dropped without updating labels.
        if (isLoggedIn != null && status != null) {
            viewModel.pushManager.updatePremiumLabels(isLoggedIn, status)
        }
    }
}
