// Stand-in for the PushPushGo Android SDK (com.pushpushgo:sdk, not served by Maven Central): the
// beacon builder. Its selectors are sent to PushPushGo for the registered subscriber.
package com.pushpushgo.sdk

import org.json.JSONObject

class BeaconBuilder internal constructor(private val pushPushGo: PushPushGo) {
    private val selectors = JSONObject()

    fun set(key: String, value: Any): BeaconBuilder {
        selectors.put(key, value)
        return this
    }

    fun send() {
        pushPushGo.sendBeacon(selectors)
    }
}
