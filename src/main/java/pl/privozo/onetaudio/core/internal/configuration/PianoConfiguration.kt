/*
 * Holds the Piano paywall settings for the app and turns them into the paywall library's own
 * configuration type. Callers build an instance, or take EMPTY, then call
 * toPianoPaywallConfiguration to hand the settings to the library.
 */
package pl.privozo.onetaudio.core.internal.configuration

import android.util.Base64
import pl.lordator.android.lib.paywall.piano.AuthConfig
import pl.lordator.android.lib.paywall.piano.PianoConfiguration as DLPianoConfiguration

data class PianoConfiguration(
    val applicationId: String,
    val applicationVersionName: String,
    val privateKey: String?,
    val authValue: String,
    val apiHost: String,
    val fakeUsersMigrationUrl: String,
    val subscriptionOfflineValiditySeconds: Long,
    val customVariables: Map<String, String>,
    val functionalityResourcesIdMap: Map<String, List<String>>,
    val isSandbox: Boolean,
    val isReportPurchaseAsThirdPartyConversion: Boolean,
    val isUseCrossAppResourcesCheck: Boolean,
    val isHandleFakeUsers: Boolean
) {

    /**
     * A null privateKey becomes an empty string, and authValue is Base64-encoded without line
     * breaks into a Basic Authorization header, so "user:pass" yields "Basic dXNlcjpwYXNz".
     */
    fun toPianoPaywallConfiguration(): DLPianoConfiguration {
        // Arguments are positional, so their order must match the library constructor; swapping
        // two String or Boolean arguments would still compile but send values to the wrong
        // settings.
        return DLPianoConfiguration(
            applicationId,
            applicationVersionName,
            privateKey ?: "",
            isSandbox,
            customVariables,
            functionalityResourcesIdMap,
            isReportPurchaseAsThirdPartyConversion,
            apiHost,
            // Basic auth header built from the configured auth value
            AuthConfig(
                "Basic ${Base64.encodeToString(authValue.toByteArray(), Base64.NO_WRAP)}",
                "Authorization"
            ),
            subscriptionOfflineValiditySeconds,
            true,
            isUseCrossAppResourcesCheck,
            isHandleFakeUsers,
            fakeUsersMigrationUrl
        )
    }

    companion object {
        /**
         * Every string is blank, every map empty, every flag false and the offline validity zero.
         */
        val EMPTY = PianoConfiguration(
            applicationId = "",
            applicationVersionName = "",
            privateKey = "",
            authValue = "",
            apiHost = "",
            fakeUsersMigrationUrl = "",
            subscriptionOfflineValiditySeconds = 0,
            customVariables = emptyMap(),
            functionalityResourcesIdMap = emptyMap(),
            isSandbox = false,
            isReportPurchaseAsThirdPartyConversion = false,
            isUseCrossAppResourcesCheck = false,
            isHandleFakeUsers = false
        )
    }
}
