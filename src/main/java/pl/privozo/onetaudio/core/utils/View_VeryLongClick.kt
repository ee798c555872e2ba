/*
 * Runs an action once a finger has stayed down on the view for the given time, five seconds by
 * default. Each press starts a fresh timer, and lifting or cancelling the touch stops it before it
 * fires.
 */
package pl.privozo.onetaudio.core.utils

import android.view.MotionEvent
import android.view.View
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.concurrent.schedule

fun View.setOnVeryLongClickListener(
    delay: Long = 5,
    timeUnit: TimeUnit = TimeUnit.SECONDS,
    action: () -> Unit,
) {
    setOnTouchListener(
        object : View.OnTouchListener {

            private var timerTask: TimerTask? = null

            private var timer: Timer? = null

            override fun onTouch(
                view: View, motionEvent: MotionEvent,
            ): Boolean {
                return when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A new press drops any timer left from an earlier one, so two timers
                        // cannot both fire.
                        timerTask?.cancel()
                        timer?.cancel()
                        val newTimer = Timer("veryLongClickTimer")
                        timer = newTimer
                        newTimer.schedule(timeUnit.toMillis(delay)) {
                            action.invoke()
                            // The action runs on the timer's own background thread, and cancelling
                            // the timer afterwards ends that thread.
                            newTimer.cancel()
                        }.also {
                            timerTask = it
                        }
                        // Consuming the down event keeps the later up and cancel events coming to
                        // this listener.
                        true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        timerTask?.cancel()
                        timer?.cancel()
                        true
                    }
                    else -> false
                }
            }
        },
    )
}
