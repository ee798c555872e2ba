/*
 * Runs the access check synchronously for a numeric user id and reduces the result to one
 * SubscriptionStatus.
 */
@file:JvmName("PublisherUserApiKt")

package pl.lordator.android.lib.paywall.piano.api.request

import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.piano.model.parse

internal fun PublisherUserApi.executeAccessCheck(
    userId: Long,
    resourceId: String,
    crossApp: Boolean,
): SubscriptionStatus {
    // The Long id is sent as its decimal string in uid.
    val response =
        accessCheck(userId = userId.toString(), resourceId = resourceId, crossApp = crossApp)
            .execute()
    // parse gets the body, which may be null, and the resource id as a one-item list. If it yields
    // no status, the result is INACTIVE.
    return response.body().parse(listOf(resourceId)).firstOrNull() ?: SubscriptionStatus.INACTIVE
}
