/*
 * Holds the paywall module's settings and turns them into the library's PaywallConfiguration.
 * toPaywallConfiguration passes the first three values by position and the rest by name. It
 * renames some of them on the way: the is-prefixed flags lose the prefix,
 * isReportPurchaseAsThirdPartyConversion becomes conversionReporting and apiHost becomes
 * apiHostPath. authValue is never passed as is; it is Base64-encoded into a Basic Authorization
 * header. The class holds nothing beyond its fields, so the conversion can be called at any time
 * and gives the same result for the same instance.
 */
package pl.privozo.onetaudio.core.internal.configuration

import android.util.Base64
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.piano.AuthConfig

/**
 * Every field has a default, so an instance built with no arguments targets the SANDBOX endpoint,
 * with every flag false, empty strings and maps, zero offline validity and a null privateKey. As a
 * data class, copy can change single settings; authValue is the raw credential text, such as
 * "user:pass", that the conversion encodes.
 */
data class PaywallModuleConfiguration(
    val applicationId: String = "",
    val applicationVersionName: String = "",
    val privateKey: String? = null,
    val authValue: String = "",
    val apiHost: String = "",
    val fakeUsersMigrationUrl: String = "",
    val subscriptionOfflineValiditySeconds: Long = 0L,
    val customVariables: Map<String, String> = mapOf(),
    val functionalityResourcesIdMap: Map<String, List<String>> = mapOf(),
    val endpoint: PaywallConfiguration.Endpoint = PaywallConfiguration.Endpoint.SANDBOX,
    val isReportPurchaseAsThirdPartyConversion: Boolean = false,
    val isUseCrossAppResourcesCheck: Boolean = false,
    val isHandleFakeUsers: Boolean = false,
    val shouldCheckDeviceLimit: Boolean = false,
    val deviceLimitHost: String = "",
    val shouldReportWithRingTracking: Boolean = false,
    val sendUserData: Boolean = false
) {

    /**
     * A null privateKey is passed on as an empty string. Only subscriptionOfflineValiditySeconds
     * controls offline subscription validity. NO_WRAP keeps the Base64
     * text on one line, so no newline lands in the header: "user:pass" becomes "Basic
     * dXNlcjpwYXNz".
     */
    fun toPaywallConfiguration() = PaywallConfiguration(
        applicationId,
        applicationVersionName,
        privateKey.orEmpty(),
        endpoint = endpoint,
        customVariables = customVariables,
        functionalityResourcesIdMap = functionalityResourcesIdMap,
        conversionReporting = isReportPurchaseAsThirdPartyConversion,
        apiHostPath = apiHost,
        // Basic auth header built from the configured credentials
        authConfig = AuthConfig(
            "Basic ${Base64.encodeToString(authValue.toByteArray(), Base64.NO_WRAP)}",
            "Authorization"
        ),
        subscriptionOfflineValiditySeconds = subscriptionOfflineValiditySeconds,
        useCrossAppResourcesCheck = isUseCrossAppResourcesCheck,
        handleFakeUsers = isHandleFakeUsers,
        fakeUsersMigrationUrl = fakeUsersMigrationUrl,
        shouldCheckDeviceLimit = shouldCheckDeviceLimit,
        deviceLimitHost = deviceLimitHost,
        shouldReportWithRingTracking = shouldReportWithRingTracking,
        sendUserData = sendUserData
    )
}
