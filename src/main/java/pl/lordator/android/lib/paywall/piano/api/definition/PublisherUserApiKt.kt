/*
 * Synchronously lists a user's accesses and converts them into subscription statuses for the given
 * resource ids.
 */
package pl.lordator.android.lib.paywall.piano.api.definition

import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.piano.model.parse

fun PublisherUserApi.executeAccessCheck(
    userId: Long,
    crossApp: Boolean,
    resourcesIds: List<String>
): List<SubscriptionStatus> {
    // A null body makes parse throw IOException.
    return accessCheck(userId.toString(), crossApp)
        .execute()
        .body()
        .parse(resourcesIds)
}
