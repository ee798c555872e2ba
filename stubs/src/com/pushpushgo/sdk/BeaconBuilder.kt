// Stand-in for the PushPushGo Android SDK (com.pushpushgo:sdk, not served by Maven Central): the
// beacon builder. Sent selectors are kept in the SDK's preferences on the device.
package com.pushpushgo.sdk

import android.content.SharedPreferences

class BeaconBuilder internal constructor(private val preferences: SharedPreferences) {
    private val selectors = linkedMapOf<String, Any>()

    fun set(key: String, value: Any): BeaconBuilder {
        selectors[key] = value
        return this
    }

    fun send() {
        preferences.edit().apply {
            selectors.forEach { (key, value) -> putString("beacon_$key", value.toString()) }
        }.apply()
    }
}
