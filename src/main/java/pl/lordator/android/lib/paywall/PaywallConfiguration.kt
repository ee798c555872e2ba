/*
 * Immutable settings for the paywall, in which every field has a default so callers can set only
 * what they need. Empty defaults switch features off: the extensions treat an empty applicationId
 * as not payable and an empty apiHostPath as not configured.
 */
package pl.lordator.android.lib.paywall

import pl.lordator.android.lib.paywall.piano.AuthConfig

/**
 * functionalityResourcesIdMap maps a functionality identifier to the resource ids that unlock it,
 * and toFunctionality() uses it for that.
 */
class PaywallConfiguration(
    val applicationId: String = "",
    val applicationVersionName: String = "",
    val privateKey: String = "",
    val endpoint: Endpoint = Endpoint.EU,
    val customVariables: Map<String, String>? = null,
    val functionalityResourcesIdMap: Map<String, List<String>> = emptyMap(),
    val conversionReporting: Boolean = false,
    val apiHostPath: String = "",
    val authConfig: AuthConfig = AuthConfig(),
    val appName: String = "",
    val subscriptionOfflineValiditySeconds: Long = 0,
    val trackUserPropertiesWithFirebase: Boolean = false,
    val useCrossAppResourcesCheck: Boolean = false,
    val handleFakeUsers: Boolean = false,
    val fakeUsersMigrationUrl: String? = null,
    val shouldCheckDeviceLimit: Boolean = false,
    val deviceLimitHost: String? = null,
    val paywallTagName: String? = null,
    val hardPaywallTagName: String? = null,
    val c1xSiteId: String? = null,
    val sendUserData: Boolean = false,
    val shouldReportWithRingTracking: Boolean = false
) {
    /**
     * Selects the backend region, or the sandbox, that the paywall talks to, with EU as the
     * default.
     */
    enum class Endpoint {
        EU,
        US,
        SANDBOX
    }
}
