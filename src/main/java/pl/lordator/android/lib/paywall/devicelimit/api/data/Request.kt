/*
 * Identifiers sent with one device limit check: device, app and client.
 */
package pl.lordator.android.lib.paywall.devicelimit.api.data

class Request constructor(
    val androidId: String,
    val appId: String,
    val clientId: String
)
