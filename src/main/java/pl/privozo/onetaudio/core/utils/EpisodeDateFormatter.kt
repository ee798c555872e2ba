/*
 * Turns an episode publish date into a localized relative phrase counting units ago. The date is
 * converted to a FormattedDateDifference; its subtype picks the plural resource, and its count
 * chooses the plural form and fills the text. A null date gives an empty string.
 */
package pl.privozo.onetaudio.core.utils

import android.content.Context

import java.util.Date

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.utils.FormattedDateDifference.DaysAgo
import pl.privozo.onetaudio.core.utils.FormattedDateDifference.HoursAgo
import pl.privozo.onetaudio.core.utils.FormattedDateDifference.MinutesAgo
import pl.privozo.onetaudio.core.utils.FormattedDateDifference.MonthsAgo
import pl.privozo.onetaudio.core.utils.FormattedDateDifference.SecondsAgo
import pl.privozo.onetaudio.core.utils.FormattedDateDifference.WeeksAgo

object EpisodeDateFormatter {

    /**
     * The quantity is passed twice, once to select the plural form and once as the format
     * argument, so 3 selects the form for 3 and prints 3.
     */
    private fun formatQuantityString(context: Context, quantityStringResId: Int, quantity: Int) =
        context.resources.getQuantityString(quantityStringResId, quantity, quantity)

    fun format(context: Context, publishDate: Date?): String {
        return publishDate?.toFormattedDateDifference?.let { diff ->
            when (diff) {
                is SecondsAgo -> formatQuantityString(
                    context, R.plurals.episode_seconds_ago, diff.seconds
                )
                is MinutesAgo -> formatQuantityString(
                    context, R.plurals.episode_minutes_ago, diff.minutes
                )
                is HoursAgo -> formatQuantityString(
                    context, R.plurals.episode_hours_ago, diff.hours
                )
                is DaysAgo -> formatQuantityString(
                    context, R.plurals.episode_days_ago, diff.days
                )
                is WeeksAgo -> formatQuantityString(
                    context, R.plurals.episode_weeks_ago, diff.weeks
                )
                is MonthsAgo -> formatQuantityString(
                    context, R.plurals.episode_months_ago, diff.months
                )
            }
        } ?: ""
    }
}
