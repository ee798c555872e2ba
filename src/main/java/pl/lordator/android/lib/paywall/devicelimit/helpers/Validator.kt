/*
 * Decides whether a device-limit check may run, using the API client and its configuration.
 */
package pl.lordator.android.lib.paywall.devicelimit.helpers

import pl.lordator.android.lib.paywall.devicelimit.api.DeviceLimitApiClient

internal class Validator(private val client: DeviceLimitApiClient) {

    private fun isConfigurationFill(): Boolean =
            !client.androidId.isNullOrEmpty() && !client.configuration.deviceLimitHost.isNullOrEmpty()

    private fun isFeatureEnabled(): Boolean = client.configuration.shouldCheckDeviceLimit

    /**
     * True only when the feature flag is on and both the Android ID and the device-limit host are
     * non-empty.
     */
    fun canCheckDeviceLimit(): Boolean = isFeatureEnabled() && isConfigurationFill()

}
