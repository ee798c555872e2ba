/*
 * Maps an access list reply to subscription statuses, and a null reply throws IOException.
 */
package pl.lordator.android.lib.paywall.piano.model

import java.io.IOException

fun AccessCheckResponse?.parse(resourcesIds: List<String>): List<SubscriptionStatus> {
    this ?: throw IOException("Accesses check response fails")
    // A null or empty accesses list yields a single INACTIVE status.
    return this.accesses.takeUnless { it.isNullOrEmpty() }
        ?.toSubscriptionStatus(resourcesIds) ?: listOf(SubscriptionStatus.INACTIVE)
}

private fun List<Access>?.toSubscriptionStatus(resourcesIds: List<String>): List<SubscriptionStatus> {
    // If nothing passes both filters the result is an empty list, not INACTIVE; two granted
    // accesses with only one rid requested yield one ACTIVE.
    return this?.filter { it.granted == true }
        ?.filter { resourcesIds.contains(it.resource.rid) }
        ?.map {
            // A non-empty resource externalId means IN_APP, otherwise EXTERNAL.
            val type = when {
                !it.resource.externalId.isNullOrEmpty() -> SubscriptionType.IN_APP()
                else -> SubscriptionType.EXTERNAL
            }

            val meta = SubscriptionMeta(
                resourceId = it.resource.rid,
                validTo = it.expireDate,
                name = it.resource.name,
                subscriptionUser = SubscriptionUser(email = it.user?.email)
            )

            SubscriptionStatus.ACTIVE(
                type = type,
                meta = meta
            )
        }
        ?: listOf(SubscriptionStatus.INACTIVE)
}
