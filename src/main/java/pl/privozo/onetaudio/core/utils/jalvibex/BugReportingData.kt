/*
 * Holds the bug reporter's token, start and force flags, and its day limit.
 */
package pl.privozo.onetaudio.core.utils.jalvibex

data class BugReportingData(
    val token: String? = null,
    val enabledOnStart: Boolean = false,
    val canBeEnabledByForce: Boolean = false,
    val timeToSwitchOffBugTracker: Int = 3,
)
