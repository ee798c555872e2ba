/*
 * Converts a paywall SubscriptionStatus to a string-keyed map and back. toMap writes seven keys,
 * and toSubscriptionStatus reads those same keys, so the two must change together.
 */
package pl.privozo.onetaudio.core.utils

import java.util.Date

import pl.lordator.android.lib.paywall.piano.model.SubscriptionMeta
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.piano.model.SubscriptionType
import pl.lordator.android.lib.paywall.piano.model.SubscriptionUser

object SubscriptionStatusMapper {
    /**
     * Uses the deprecated Date(String) parser, and null input or any parse exception gives null.
     */
    private fun getDate(string: String?): Date? = try {
        if (string == null) null else Date(string)
    } catch (e: Exception) {
        null
    }

    fun SubscriptionStatus.toMap(): Map<String, Any?> {
        return mapOf(
            "isActive" to isActive(),
            "isExternalSubscription" to isExternalType,
            "resourceId" to resourceId,
            "validTo" to validTo,
            "name" to name,
            "email" to email,
            "sku" to sku
        )
    }

    fun Map<String, Any?>.toSubscriptionStatus(): SubscriptionStatus {
        // validTo must be a String or null in the map, or the cast throws. A missing or unparsable
        // date makes the result INACTIVE, whatever isActive says.
        val validTo: Date? = getDate(this["validTo"] as String?)
        if (validTo == null) {
            return SubscriptionStatus.INACTIVE
        } else if (this["isActive"] as Boolean) {
            val subscriptionType: SubscriptionType
            // A true flag gives EXTERNAL, and false gives IN_APP carrying the stored sku, which
            // may be null.
            if (this["isExternalSubscription"] as Boolean) {
                subscriptionType = SubscriptionType.EXTERNAL
            } else {
                subscriptionType = SubscriptionType.IN_APP(this["sku"] as String?)
            }
            return SubscriptionStatus.ACTIVE(
                subscriptionType,
                SubscriptionMeta(
                    this["resourceId"] as String?,
                    validTo,
                    this["name"] as String?,
                    SubscriptionUser(this["email"] as String?)
                )
            )
        } else return SubscriptionStatus.INACTIVE
    }
}
