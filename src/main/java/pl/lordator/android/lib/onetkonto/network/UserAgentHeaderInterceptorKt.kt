/*
 * Builds the User-Agent by appending app name, version and platform tags to the JVM's http.agent
 * property.
 */
@file:JvmName("UserAgentHeaderInterceptorKt")

package pl.lordator.android.lib.onetkonto.network

const val USER_AGENT_HEADER = "User-Agent"

private const val PLATFORM = "Android"

fun createNewUserAgent(appName: String, appVersion: String): String {
    val defaultAgent = System.getProperty("http.agent")
    return "$defaultAgent; LordaTor; AppName($appName); Version($appVersion); Platform($PLATFORM)"
}
