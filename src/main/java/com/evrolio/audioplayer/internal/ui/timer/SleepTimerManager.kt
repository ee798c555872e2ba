/*
 * Runs the player's sleep timer in two modes: a countdown that ticks only while playing, and an
 * episode-end mode that derives remaining seconds from duration and progress. Each mode keeps one
 * coroutine in sleeperJob, cancelled through resetSleeper before any restart, publishes the count
 * through a StateFlow, and reports starts, changes, cancels and finishes as events on
 * playbackState.
 */
package com.evrolio.audioplayer.internal.ui.timer

import androidx.lifecycle.MutableLiveData

import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.internal.ui.player.expanded.millisRounded
import com.evrolio.logger.RingLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine

internal class SleepTimerManager(
    private val sleeperTimerPrefs: TimerSharedPreferences,
    private val playbackState: MutableLiveData<EvroLioAudioPlayerUserEvent>,
    private val progress: StateFlow<Long>,
    private val duration: StateFlow<Long?>,
    private val isPlaying: StateFlow<Boolean>,
    private val viewModelScope: CoroutineScope,
    private val playbackSpeed: StateFlow<Float>
) {

    // sleeper
    private var sleeperJob: Job? = null


    /**
     * Remaining seconds in either mode; null means no timer is active, and the tick loop ends the
     * timer once it reaches zero or below.
     */
    private val _sleepTimerSeconds: MutableStateFlow<Long?> = MutableStateFlow(null)
    private val sleepTimerSeconds: StateFlow<Long?> = _sleepTimerSeconds.asStateFlow()

    private val _sleeperAtEpisodeEnd: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val sleeperAtEpisodeEnd: StateFlow<Boolean> = _sleeperAtEpisodeEnd.asStateFlow()

    private val defaultSleepTimerOffset = 5 * 60

    private fun clearSleeperJob() {
        RingLogger.info("Clearing sleeper job")
        sleeperJob?.cancel()
        sleeperJob = null
    }

    private fun getCurrentTimerType(): TimerType {
        return if (sleeperAtEpisodeEnd.value) {
            TimerType.AT_EPISODE_END
        } else {
            TimerType.MINUTES
        }
    }

    private fun resetSleeper() {
        RingLogger.info("Resetting sleeper")
        _sleepTimerSeconds.value = null
        clearSleeperJob()
    }

    /**
     * Does nothing without a running job; the event's type follows the episode-end flag, which
     * this leaves unchanged.
     */
    fun cancelSleeper(isStoppedByUser: Boolean) {
        RingLogger.info("Stopping sleeper")

        if (sleeperJob != null) {
            clearSleeperJob()
            _sleepTimerSeconds.value = null

            if (isStoppedByUser) {
                playbackState.value =
                    EvroLioAudioPlayerUserEvent.SleeperUpdated(getCurrentTimerType(), TimerAction.CANCELED)
            }
        }
    }

    /**
     * Returns null without effect when no timer is set; e.g. 240 s left minus 300 gives -60, and
     * the restarted job reports SleeperFinished(false) at once.
     */
    fun decreaseSleeper() = _sleepTimerSeconds.value?.let {
        RingLogger.info("Decreasing sleeper")
        val newValue = it - defaultSleepTimerOffset
        _sleepTimerSeconds.value = newValue

        playbackState.value =
            EvroLioAudioPlayerUserEvent.SleeperUpdated(getCurrentTimerType(), TimerAction.MINUS_5)

        // Restarts as a minutes countdown without SleeperStarted or saving the picker; this also
        // clears the episode-end flag.
        setSleeper(newValue, false)
    }

    fun getSleepTimerSeconds(): StateFlow<Long?> {
        return sleepTimerSeconds
    }

    fun getSleeperAtEpisodeEnd(): StateFlow<Boolean> {
        return sleeperAtEpisodeEnd
    }

    fun getTimerPickerValue(): Int {
        return sleeperTimerPrefs.timerPickerValue
    }


    fun increaseSleeper() = _sleepTimerSeconds.value?.let {
        RingLogger.info("Increasing sleeper")
        val newValue = it + defaultSleepTimerOffset
        _sleepTimerSeconds.value = newValue

        playbackState.value =
            EvroLioAudioPlayerUserEvent.SleeperUpdated(getCurrentTimerType(), TimerAction.PLUS_5)

        setSleeper(newValue, false)
    }

    fun setSleeper(seconds: Long, isSetByUser: Boolean) {
        RingLogger.info("Setting sleeper to $seconds seconds")
        // Cancels any running job first so two loops never decrement the same count.
        resetSleeper()
        _sleeperAtEpisodeEnd.value = false
        _sleepTimerSeconds.value = seconds

        if (isSetByUser) {
            // Stores whole minutes, e.g. 905 s → 15.
            sleeperTimerPrefs.setTimerPickerIndex(
                position = (seconds / 60).toInt()
            )

            playbackState.value = EvroLioAudioPlayerUserEvent.SleeperStarted(TimerType.MINUTES)
        }

        // The loop drives itself: each decrement emits a new count, which combine re-delivers
        // after the one-second delay, so it ticks once per second while playing and idles when
        // paused until isPlaying turns true.
        sleeperJob = viewModelScope.launch {
            combine(_sleepTimerSeconds, isPlaying) { sleepTimerSeconds, isPlaying ->
                sleepTimerSeconds to isPlaying
            }.collect { (sleepTimerSeconds, isPlaying) ->
                if (isPlaying && sleepTimerSeconds != null && sleepTimerSeconds > 0) {
                    _sleepTimerSeconds.value = sleepTimerSeconds - 1

                    RingLogger.info("Sleeper sleepTimerSeconds.value ${sleepTimerSeconds - 1}")

                    delay(1000)
                } else if (sleepTimerSeconds == null || sleepTimerSeconds <= 0) {
                    RingLogger.info("Sleeper playbackState.value = EvroLioAudioPlayerUserEvent.SleeperFinished")
                    playbackState.value = EvroLioAudioPlayerUserEvent.SleeperFinished(false)
                    resetSleeper()
                }
            }
        }
    }

    fun setSleeperOnAudioFinish() {
        RingLogger.info("Setting sleeper finished.")

        resetSleeper()
        _sleeperAtEpisodeEnd.value = true

        // With no duration known the mode flag stays true but no count or job is set.
        duration.value?.let { audioDurationMillis ->
            val roundedDurationMs = audioDurationMillis.millisRounded
            // Initial count from the rounded values, e.g. 600000 ms duration and 150000 ms
            // progress give 450 s.
            _sleepTimerSeconds.value =
                (roundedDurationMs - progress.value.millisRounded) / 1000

            playbackState.value = EvroLioAudioPlayerUserEvent.SleeperStarted(TimerType.AT_EPISODE_END)

            sleeperJob = viewModelScope.launch {
                progress.collect { playerProgress ->
                    val remainingTime = (roundedDurationMs - playerProgress) / 1000
                    // Speed is truncated before adding, so at 1.5x the threshold is 1.99: 2 s
                    // remaining keeps counting, 1 s finishes with SleeperFinished(true) and
                    // cancels this job.
                    if (remainingTime > (0.99 + playbackSpeed.value.toLong())) {
                        RingLogger.debug("Remaining time: $remainingTime")
                        _sleepTimerSeconds.value = remainingTime
                    } else {
                        RingLogger.info("Sleeper finished. Stop $remainingTime")
                        playbackState.value = EvroLioAudioPlayerUserEvent.SleeperFinished(true)
                        resetSleeper()
                    }
                }
            }
        }
    }
}
