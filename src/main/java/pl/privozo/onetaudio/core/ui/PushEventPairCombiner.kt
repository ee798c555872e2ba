/*
 * Combines a login flag and a subscription status into one pair, keeping either as null.
 */
package pl.privozo.onetaudio.core.ui

import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

internal class PushEventPairCombiner {
    suspend operator fun invoke(
        isLoggedIn: Boolean?,
        status: SubscriptionStatus?
    ) = isLoggedIn to status
}
