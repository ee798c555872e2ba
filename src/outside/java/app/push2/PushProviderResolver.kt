/*
 * Chooses which push provider to use, checking FCM before HCM and throwing if neither is
 * available.
 */
package app.push2

import com.huawei.agconnect.AGConnectOptionsBuilder
import com.huawei.hms.aaid.HmsInstanceId

internal fun resolve(): PushProvider = when {
    isFcmAvailable() -> PushProvider.FCM
    isHcmAvailable() -> PushProvider.HCM

    else -> throw IllegalStateException("Can't find Firebase nor PushKit libraries!")
}

// Firebase Messaging is linked directly, so it is always present.
private fun isFcmAvailable() = true

/**
 * Touching both class literals makes a missing Huawei library surface as NoClassDefFoundError,
 * which is reported as false.
 */
private fun isHcmAvailable() = try {
    HmsInstanceId::class.java
    AGConnectOptionsBuilder::class.java
    true
} catch (e: NoClassDefFoundError) {
    false
}
