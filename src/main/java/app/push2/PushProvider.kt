/*
 * Lists the two push services, each paired with a fixed API name string.
 */
package app.push2

enum class PushProvider(val apiName: String) {
    FCM("android"),
    HCM("huawei")
}
