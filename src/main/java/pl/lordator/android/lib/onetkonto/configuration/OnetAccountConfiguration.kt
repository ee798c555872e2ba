/*
 * Settings for account sign-in: client identity, authorization and token endpoints, redirect, and
 * panel URLs. Only the app name and version have defaults, and clientSecret may be null.
 */
package pl.lordator.android.lib.onetkonto.configuration

data class OnetAccountConfiguration(
    val appName: String = "App",
    val appVersion: String = "0.0.0",
    val portalId: Int,
    val clientId: String,
    val clientSecret: String?,
    val authorizationUrl: String,
    val tokenUrl: String,
    val redirectUri: String,
    val accountTemporaryCodeUrl: String,
    val accountPanelUrl: String,
    val refreshTokenClientId: String,
)
