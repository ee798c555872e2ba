package pl.lordator.android.lib.paywall.piano.model

import pl.lordator.android.lib.paywall.piano.model.SubscriptionType.EXTERNAL
import pl.lordator.android.lib.paywall.piano.model.SubscriptionType.IN_APP
import java.util.Date

/**
 * Either ACTIVE with a type and meta, or INACTIVE; getters give empty strings or null for
 * INACTIVE.
 */
sealed class SubscriptionStatus {

    data class ACTIVE(val type: SubscriptionType, val meta: SubscriptionMeta) : SubscriptionStatus()

    object INACTIVE : SubscriptionStatus()

    fun getEmail(): String = if (this is ACTIVE) this.meta.subscriptionUser?.email ?: "" else ""

    fun getName(): String = if (this is ACTIVE) this.meta.name ?: "" else ""

    /**
     * Empty unless ACTIVE with an IN_APP type whose sku is set.
     */
    fun getSku(): String = ((if (this is ACTIVE) {
        if (this.type is IN_APP) this.type as? IN_APP else null
    } else {
        null
    })?.sku  ?: "")

    fun getResourceId(): String = if (this is ACTIVE) this.meta.resourceId ?: "" else ""

    fun getValidTo(): Date? = if (this is ACTIVE) this.meta.validTo else null

    /**
     * Anything but INACTIVE counts, so every ACTIVE instance is active.
     */
    fun isActive(): Boolean = this != INACTIVE

    fun isExternalType(): Boolean = if (this is ACTIVE) this.type is EXTERNAL else false

    fun isInAppType(): Boolean = if (this is ACTIVE) this.type is IN_APP else false

    /**
     * True only when ACTIVE and meta holds a subscriptionUser, whatever the type.
     */
    fun isInAppConverted(): Boolean {
        return if (this is ACTIVE) {
            this.meta.subscriptionUser != null
        } else {
            false
        }
    }

}
