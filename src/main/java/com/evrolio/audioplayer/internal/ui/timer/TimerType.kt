/*
 * Names the two sleep-timer modes, each with its own string identifier.
 */
package com.evrolio.audioplayer.internal.ui.timer

enum class TimerType(val value: String) {
    MINUTES("minutes"),
    AT_EPISODE_END("atEpisodeEnd")
}
