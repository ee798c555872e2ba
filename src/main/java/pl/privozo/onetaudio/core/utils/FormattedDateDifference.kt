/*
 * Closed set of elapsed-time results, one per unit, each with one count; because the type is
 * sealed, a when over it needs no else branch.
 */
package pl.privozo.onetaudio.core.utils

sealed interface FormattedDateDifference {
    data class SecondsAgo(val seconds: Int) : FormattedDateDifference
    data class MinutesAgo(val minutes: Int) : FormattedDateDifference
    data class HoursAgo(val hours: Int) : FormattedDateDifference
    data class DaysAgo(val days: Int) : FormattedDateDifference
    data class WeeksAgo(val weeks: Int) : FormattedDateDifference
    data class MonthsAgo(val months: Int) : FormattedDateDifference
}
