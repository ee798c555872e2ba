/*
 * Models subscription state as either ACTIVE, carrying a type and metadata, or the single INACTIVE
 * object. The derived getters read through ACTIVE's meta and fall back to an empty string, null or
 * false for INACTIVE, so callers can read them without casting.
 */
package pl.lordator.android.lib.paywall.piano.model

import pl.lordator.android.lib.paywall.piano.model.SubscriptionType.EXTERNAL
import pl.lordator.android.lib.paywall.piano.model.SubscriptionType.IN_APP
import java.util.Date

sealed class SubscriptionStatus {

    data class ACTIVE(val type: SubscriptionType, val meta: SubscriptionMeta) : SubscriptionStatus()

    object INACTIVE : SubscriptionStatus()

    val email: String get() = if (this is ACTIVE) this.meta.subscriptionUser?.email ?: "" else ""

    val name: String get() = if (this is ACTIVE) this.meta.name ?: "" else ""

    /**
     * Only an ACTIVE IN_APP status with a non-null sku yields a value, and EXTERNAL or INACTIVE
     * give an empty string.
     */
    val sku: String get() = ((if (this is ACTIVE) {
        if (this.type is IN_APP) this.type as? IN_APP else null
    } else {
        null
    })?.sku  ?: "")

    val resourceId: String get() = if (this is ACTIVE) this.meta.resourceId ?: "" else ""

    val validTo: Date? get() = if (this is ACTIVE) this.meta.validTo else null

    /**
     * Anything other than the INACTIVE object counts as active, so every ACTIVE instance is true.
     */
    val isActive: Boolean get() = this != INACTIVE

    /**
     * The same as [isActive], for callers that ask with a call.
     */
    @JvmName("checkActive")
    fun isActive(): Boolean = isActive

    val isExternalType: Boolean get() = if (this is ACTIVE) this.type is EXTERNAL else false

    val isInAppType: Boolean get() = if (this is ACTIVE) this.type is IN_APP else false

    val isInAppConverted: Boolean get() {
        return if (this is ACTIVE) {
            this.meta.subscriptionUser != null
        } else {
            false
        }
    }

}
