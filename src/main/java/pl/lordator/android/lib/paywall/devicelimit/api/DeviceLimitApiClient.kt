/*
 * Decides the device limit status. If the validator allows a check, it asks DeviceLimitApi,
 * passing this device's Android id, the configured app id and the account client id; otherwise it
 * grants access. When the reply carries no success, it falls back to the status saved in
 * preferences.
 */
package pl.lordator.android.lib.paywall.devicelimit.api

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.evrolio.logger.RingLogger
import javax.inject.Inject
import pl.lordator.android.lib.paywall.PaywallAccount
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.devicelimit.api.data.Request
import pl.lordator.android.lib.paywall.devicelimit.data.DeviceLimitData
import pl.lordator.android.lib.paywall.devicelimit.helpers.Validator
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences

internal class DeviceLimitApiClient @Inject constructor(
    context: Context,
    private val api: DeviceLimitApi,
    val configuration: PaywallConfiguration,
    val account: PaywallAccount,
    private val preferences: PaywallPreferences
) {
    @SuppressLint("HardwareIds")
    internal val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    private val validator = Validator(this)

    /**
     * Any IOException from the network call is not caught here and reaches the caller.
     */
    fun checkDeviceInLimit(): DeviceLimitData =
        configuration.run {
            if (validator.canCheckDeviceLimit()) {
                val response = api.getDeviceLimit(
                    Request(
                        androidId = androidId,
                        appId = applicationId,
                        clientId = account.clientId
                    )
                )
                // A success is used whenever present, and the error branch runs only when success
                // is null.
                response.success?.let {
                    RingLogger.info("New device limit status: ${it.status.name} on url: ${it.url}", logCategory)
                    DeviceLimitData(
                        status = it.status,
                        managementViewUrl = it.url
                    )
                } ?: run {
                    RingLogger.error("New device limit status error: ${response.error?.error}, message: ${response.error?.message}", logCategory)
                    // Keeps the last stored status instead of changing it on an error.
                    preferences.readDeviceLimit()!!
                }
            } else {
                // No request is sent in this case, and access is granted by default.
                DeviceLimitData(DeviceLimitData.Status.ACCESS)
            }
        }
}
