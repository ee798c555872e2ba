/*
 * Holds account sign-in settings and turns them into the account library's configuration object.
 * Most fields are private, so toOnetAccountConfiguration is how they leave this class, while
 * appVersion, privacyUrl and termsUrl stay directly readable.
 */
package pl.privozo.onetaudio.core.internal.configuration

import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration

data class AccountConfiguration(
    private val appName: String = "",
    val appVersion: String = "",
    private val portalId: Int = 0,
    private val clientId: String = "",
    private val clientSecret: String = "",
    private val authorizationUrl: String = "",
    private val tokenUrl: String = "",
    private val redirectUri: String = "",
    private val temporaryCodeUrl: String = "",
    private val panelUrl: String = "",
    val privacyUrl: String = "",
    val termsUrl: String = "",
    private val refreshTokenClientId: String = ""
) {
    /**
     * Arguments are passed by position in declaration order, leaving out privacyUrl and termsUrl.
     * Since most of them are Strings, a reordered call would still compile.
     */
    fun toOnetAccountConfiguration(): OnetAccountConfiguration =
        OnetAccountConfiguration(
            appName,
            appVersion,
            portalId,
            clientId,
            clientSecret,
            authorizationUrl,
            tokenUrl,
            redirectUri,
            temporaryCodeUrl,
            panelUrl,
            refreshTokenClientId
        )
}
