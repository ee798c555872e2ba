/*
 * Implements SubscriptionPianoRepository with one blocking lookup per resource id. Each lookup
 * calls executeAccessCheck on the invoker's publisherUserApi, passing the account's user id and
 * the configuration's useCrossAppResourcesCheck flag.
 */
package pl.lordator.android.lib.paywall.data.repository

import pl.lordator.android.lib.paywall.account.PaywallAccount
import pl.lordator.android.lib.paywall.piano.PianoConfiguration
import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker
import pl.lordator.android.lib.paywall.piano.api.request.executeAccessCheck
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

internal class SubscriptionDataPianoRepository(
    private val invoker: PianoApiInvoker,
    private val account: PaywallAccount,
    private val pianoConfiguration: PianoConfiguration
) : SubscriptionPianoRepository {

    override fun getSubscriptionStatus(resourceId: String): SubscriptionStatus? {
        // The user id is fetched from the account on every call rather than stored. A null result
        // passes straight through, and callers such as SubscriptionPianoUseCase drop null
        // statuses.
        return invoker.publisherUserApi.executeAccessCheck(account.getUserId(), resourceId, pianoConfiguration.useCrossAppResourcesCheck)
    }
}
