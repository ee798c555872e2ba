package pl.lordator.android.lib.paywall.data.repository

import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

/**
 * Declares a blocking per-resource lookup that returns a nullable SubscriptionStatus.
 */
interface SubscriptionPianoRepository {
    fun getSubscriptionStatus(resourceId: String): SubscriptionStatus?
}
