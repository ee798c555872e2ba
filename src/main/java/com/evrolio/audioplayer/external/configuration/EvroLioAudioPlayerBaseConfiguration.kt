/*
 * Holds the player's feature settings as mutable properties with defaults, grouped into nested
 * playback speed, beta and sleep timer settings. Each builder function returns a fresh nested
 * object configured by its lambda. It does not store that object in the matching property, so the
 * caller must assign the result.
 */
package com.evrolio.audioplayer.external.configuration

class EvroLioAudioPlayerBaseConfiguration {
    var playbackSpeed: PlaybackSpeed = PlaybackSpeed()

    /**
     * Builds a new PlaybackSpeed from the defaults plus block. The playbackSpeed property keeps
     * its old value until the result is assigned to it.
     */
    fun playbackSpeed(block: PlaybackSpeed.() -> Unit): PlaybackSpeed = PlaybackSpeed().apply(block)

    class PlaybackSpeed(
        var defaultPickerValue: Float = 1.0f, //Value from range 0.5 - 3.0
        var predefinedValues: List<Float> = listOf(0.7f, 1.0f, 1.2f, 1.5f, 1.7f),
        var startValue: Float = 0.5f,
        var endValue: Float = 3.0f,
    )

    var isQueueEnabled: Boolean = true
    var isUserQueueVisible: Boolean = true

    var isDownloadEnabled: Boolean = true

    var isPlayerAlwaysVisible: Boolean = true

    var isRingTrackerEnabled: Boolean = true

    var shouldUseLastPlayerItemOnStart: Boolean = true

    /**
     * Seek steps are in milliseconds: 15_000 is 15 seconds back and 30_000 is 30 seconds forward.
     */
    var backwardOffsetInMs: Long = 15_000
    var forwardOffsetInMs: Long = 30_000

    var betaConfiguration: BetaConfiguration = BetaConfiguration()

    fun betaConfiguration(block: BetaConfiguration.() -> Unit): BetaConfiguration = BetaConfiguration().apply(block)

    class BetaConfiguration(
        var isEnabled: Boolean = false,
        var label: String = "",
        var button: String = "",
        var feedbackUrl: String = ""
    )

    var sleepTimer: SleepTimer = SleepTimer()

    fun sleepTimer(block: SleepTimer.() -> Unit): SleepTimer = SleepTimer().apply(block)

    class SleepTimer(
        var isEnabled: Boolean = true,
        var defaultPickerValue: Int = 30,
        var predefinedValues: List<String> = listOf("15", "30", "60", "90", "120"),
        var pickerRange: IntRange = IntRange(1, 120),
    )
}
