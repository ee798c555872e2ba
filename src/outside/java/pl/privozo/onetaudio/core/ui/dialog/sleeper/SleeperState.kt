/*
 * Runs the sleep timer as an Android CountDownTimer. It posts SleeperOn, SleeperUpdate,
 * EpisodePause and SleeperOff through the event LiveData and pauses playback when the countdown
 * finishes. lastTimerType keeps the chosen TimerType so that end-of-episode mode can be checked
 * when an episode ends.
 */
package pl.privozo.onetaudio.core.ui.dialog.sleeper

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import pl.privozo.onetaudio.core.internal.analytics.data.TimerType
import pl.privozo.onetaudio.core.internal.analytics.data.toMillis
import pl.privozo.onetaudio.core.player.uamp.common.MusicServiceConnection
import pl.privozo.onetaudio.core.player.uamp.media.MusicServiceCommands

internal class SleeperState(val musicConnection: MusicServiceConnection) {

    val event = MutableLiveData<SleeperEvent>()
    val lastTimerType = MutableLiveData<TimerType?>()

    /**
     * Non-null only while a countdown runs; cancelTimer sets it back to null.
     */
    private var timer: CountDownTimer? = null

    private fun cancelTimer() {
        // Every cancel posts SleeperOff, so the event value ends as SleeperOff even right after
        // EpisodePause.
        event.value = SleeperOff
        timer?.cancel()
        timer = null
    }

    /**
     * Convenience method that starts a new CountDownTimer based on duration.
     */
    private fun startTimer(duration: Long) {
        // The countdown ticks once a minute, for a length taken from TimerType.toMillis.
        timer = object : CountDownTimer(duration, 60_000) {
            override fun onFinish() {
                RingLogger.info("Sleep timer finish. Pause audio", RingLogCategory.UI)
                MusicServiceCommands.pause(musicConnection)
                event.value = EpisodePause
                cancelTimer()
            }

            override fun onTick(progress: Long) {
                RingLogger.info("Sleep timer onTick progress: ${progress}ms", RingLogCategory.UI)
                // End-of-episode mode suppresses countdown updates, so the title keeps its
                // SleeperOn label.
                if (lastTimerType.value != TimerType.AT_THE_END_OF_EPISODE) {
                    event.value = SleeperUpdate(progress)
                }
            }
        }
        timer?.start()
    }

    fun turnOnSleeper(timerType: TimerType) {
        // Replacing a running timer posts SleeperOff before the new SleeperOn.
        if (timer != null) {
            cancelTimer()
        }

        event.value = SleeperOn
        // The type is set before startTimer so that ticks check the new type.
        lastTimerType.value = timerType
        startTimer(timerType.toMillis)
    }

    fun turnOffSleeper(markDisabled: Boolean = false) {
        if (markDisabled) lastTimerType.value = TimerType.TIMER_DISABLED
        lastTimerType.value = null
        cancelTimer()
    }

    val shouldPlayNextEpisode: Boolean
        get() {
            if (lastTimerType.value == TimerType.AT_THE_END_OF_EPISODE) {
                // Reading this consumes the end-of-episode setting: it returns false and clears
                // the sleeper.
                turnOffSleeper()
                return false
            }
            return true
        }

    fun onEpisodeFinished() {
        if (lastTimerType.value == TimerType.AT_THE_END_OF_EPISODE) {
            event.value = EpisodePause
            cancelTimer()
        }
    }

    fun turnOffSleeperIfSetToEndOfEpisode(force: Boolean) {
        // force skips the turn-off and leaves end-of-episode mode in place.
        if (lastTimerType.value == TimerType.AT_THE_END_OF_EPISODE && !force) {
            turnOffSleeper()
        }
    }
}
