/*
 * Lists the timer options, each paired with the string value it carries.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

enum class TimerType(val value: String) {
    MIN_5("5min"),
    MIN_10("10min"),
    MIN_15("15min"),
    MIN_30("30min"),
    MIN_45("45min"),
    MIN_60("60min"),
    AT_THE_END_OF_EPISODE("atTheEndOfEpisode"),
    TIMER_DISABLED("timer_disabled"),
}
