/*
 * Lists the sleep-timer actions, each paired with a fixed string identifier.
 */
package com.evrolio.audioplayer.internal.ui.timer

enum class TimerAction(val value: String) {
    PLUS_5(value = "plus5"),
    MINUS_5("minus5"),
    CANCELED("canceled")
}
