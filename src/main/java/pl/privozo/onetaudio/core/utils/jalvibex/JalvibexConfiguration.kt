/*
 * Holds the token and switches JalvibexSDK reads when deciding to launch.
 */
package pl.privozo.onetaudio.core.utils.jalvibex

data class JalvibexConfiguration(
    val token: String,
    val enabledOnStart: Boolean,
    val canBeEnabledByForce: Boolean,
    val timeToSwitchOffBugTracker: Int
)
