package com.evrolio.audioplayer.internal.utils

/**
 * Seconds as milliseconds, e.g. 90 gives 90000.
 */
internal val Long.secondsToMillis: Long
    get() = this * 1000

/**
 * Seconds rounded up to whole minutes, e.g. 61 gives 2 and 60 gives 1.
 */
internal fun Long.getCeilToMinutes(): Long = if (this <= 0) 0 else (this + 59) / 60

/**
 * Milliseconds rounded up to whole minutes, e.g. 60001 gives 2 and 60000 gives 1.
 */
internal fun Long.getCeilMillisToMinutes(): Long = if (this <= 0) 0 else (this + 59_999) / 60_000
