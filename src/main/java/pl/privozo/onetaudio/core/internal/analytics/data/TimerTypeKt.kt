/*
 * Converts each timer option into a length in milliseconds, going through a minutes-to-millis
 * helper.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

import java.util.concurrent.TimeUnit

private fun Int.getMinutesToMillis(): Long = TimeUnit.MINUTES.toMillis(this.toLong())

val TimerType.toMillis: Long
    get() = when (this) {
        // For example, MIN_15 gives 15 × 60,000 = 900,000 ms.
        TimerType.MIN_5 -> 5.getMinutesToMillis()
        TimerType.MIN_10 -> 10.getMinutesToMillis()
        TimerType.MIN_15 -> 15.getMinutesToMillis()
        TimerType.MIN_30 -> 30.getMinutesToMillis()
        TimerType.MIN_45 -> 45.getMinutesToMillis()
        TimerType.MIN_60 -> 60.getMinutesToMillis()
        // Long.MAX_VALUE is used in place of a fixed length for this option.
        TimerType.AT_THE_END_OF_EPISODE -> Long.MAX_VALUE
        TimerType.TIMER_DISABLED -> 0.getMinutesToMillis()
    }
