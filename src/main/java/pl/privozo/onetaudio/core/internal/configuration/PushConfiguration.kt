/*
 * Holds push notification settings: switches for push and auto-push, a re-prompt interval in days,
 * the API key, project and URL, and tag labels for premium status, premium type, login status and
 * app version.
 */
package pl.privozo.onetaudio.core.internal.configuration

data class PushConfiguration(
    val isPushEnabled: Boolean = false,
    val isAutoPushEnabled: Boolean = false,
    val askAgainAfterDays: Int = 0,
    val apiKey: String = "",
    val projectId: String = "",
    val autoTagPrefix: String = "",
    val autoPushTagLabel: String = "",
    val apiUrl: String = "",
    val pushLabelAppPremiumStatus: String = "",
    val pushLabelAppPremiumType: String = "",
    val pushLabelAppLoginStatus: String = "",
    val pushLabelAppVersion: String = "",
)
