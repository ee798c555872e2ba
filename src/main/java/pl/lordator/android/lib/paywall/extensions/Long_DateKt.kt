/*
 * Turns epoch seconds into a java.util.Date by scaling them to milliseconds.
 */
package pl.lordator.android.lib.paywall.extensions

import java.util.Date

fun Long.toEpochDate(): Date = Date(this * 1000)
