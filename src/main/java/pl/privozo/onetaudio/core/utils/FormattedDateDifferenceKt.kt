/*
 * Computes the period from a date to now in the system time zone and reduces it to its largest
 * nonzero unit, checking years, months, weeks, days, hours, minutes and seconds in that order.
 */
package pl.privozo.onetaudio.core.utils

import java.util.Date

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.periodUntil

val Date.toFormattedDateDifference: FormattedDateDifference
    get() {
        val now = Instant.fromEpochMilliseconds(Date().time)
        val date = Instant.fromEpochMilliseconds(this.time)
        val result = date.periodUntil(now, TimeZone.currentSystemDefault())
        // Weeks come from the day part of the period, so 17 days gives 2 weeks, and 10 days
        // reports WeeksAgo(1).
        val weeks = result.days / 7

        // Whole years are reported as months
        return when {
            // For example, 1 year and 3 months gives MonthsAgo(15).
            result.years > 0 -> FormattedDateDifference.MonthsAgo(
                result.years * 12 + result.months
            )
            result.months > 0 -> FormattedDateDifference.MonthsAgo(
                result.months
            )
            weeks > 0 -> FormattedDateDifference.WeeksAgo(
                weeks
            )
            result.days > 0 -> FormattedDateDifference.DaysAgo(
                result.days
            )
            result.hours > 0 -> FormattedDateDifference.HoursAgo(
                result.hours
            )
            result.minutes > 0 -> FormattedDateDifference.MinutesAgo(
                result.minutes
            )
            // A date at or after now has no positive component and falls through to SecondsAgo(0).
            result.seconds > 0 -> FormattedDateDifference.SecondsAgo(
                result.seconds
            )
            else -> FormattedDateDifference.SecondsAgo(
                0
            )
        }
    }
