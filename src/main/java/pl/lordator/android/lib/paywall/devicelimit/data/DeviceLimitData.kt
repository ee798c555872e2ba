/*
 * Device-limit check result: either access, or open the management view at an optional URL.
 */
package pl.lordator.android.lib.paywall.devicelimit.data

data class DeviceLimitData(val status: Status, val managementViewUrl: String? = null) {

    enum class Status {
        ACCESS,
        OPEN_MANAGEMENT_TOOL
    }
}
