package pl.lordator.android.lib.paywall.piano

/**
 * Holds the paywall integration settings; every field has a default, so callers pass only what
 * they need. apiHostPath becomes the Retrofit base URL in PianoApiInvoker, and
 * functionalityResourcesIdMap links functionality keys to resource ids.
 */
class PianoConfiguration constructor(
    val applicationId: String = "",
    val applicationVersionName: String = "",
    val privateKey: String = "",
    val isSandbox: Boolean = false,
    val customVariables: Map<String, String>? = null,
    val functionalityResourcesIdMap: Map<String, List<String>> = emptyMap(),
    val conversionReporting: Boolean = false,
    val apiHostPath: String = "",
    val authConfig: AuthConfig = AuthConfig(),
    val subscriptionOfflineValiditySeconds: Long = 0L,
    val trackUserPropertiesWithFirebase: Boolean = false,
    val useCrossAppResourcesCheck: Boolean = false,
    val handleFakeUsers: Boolean = false,
    val fakeUsersMigrationUrl: String? = null
)
