/*
 * Turns a billing period string such as "P1Y6M" into one unit letter and a count in that unit. The
 * "P" prefix is dropped, then the year, month, week and day parts are read in that order, each
 * from what the previous step left. The smallest unit with a non-zero count is returned, and the
 * larger parts are folded into it using fixed ratios.
 */
package pl.lordator.android.lib.paywall.price.helper

internal class PriceFormatter {

    /** return  [0] -> Pair of period (D,W,M,Y) and [1] -> counted days, weeks, months or years. */
    fun readPricePeriod(pricePeriodWithPrefix: String): Pair<String, Int> {
        // A part whose text before its letter is not an integer counts as 0, so "PXM" gives months
        // 0.
        var pricePeriod = pricePeriodWithPrefix.removePrefix("P")

        var years = 0
        if (pricePeriod.contains("Y")) {
            pricePeriod.substringBefore("Y").also {
                if (it.toIntOrNull() != null) {
                    years = it.toInt()
                }
            }
            // Only the text after the letter is kept, so the next unit's number cannot include
            // this part's digits.
            pricePeriod = pricePeriod.substringAfter("Y")
        }

        var months = 0
        if (pricePeriod.contains("M")) {
            pricePeriod.substringBefore("M").also {
                if (it.toIntOrNull() != null) {
                    months = it.toInt()
                }
            }
            pricePeriod = pricePeriod.substringAfter("M")
        }

        var weeks = 0
        if (pricePeriod.contains("W")) {
            pricePeriod.substringBefore("W").also {
                if (it.toIntOrNull() != null) {
                    weeks = it.toInt()
                }
            }
            pricePeriod = pricePeriod.substringAfter("W")
        }

        var days = 0
        if (pricePeriod.contains("D")) {
            pricePeriod.substringBefore("D").also {
                if (it.toIntOrNull() != null) {
                    days = it.toInt()
                }
            }
        }

        // The smallest non-zero unit wins, so "P1Y6M" gives ("M", 18) and "P1W2D" gives ("D", 9).
        // Days use 30-day months and 365-day years, and weeks use 4 per month and 52 per year. An
        // empty period or one with all zero counts gives ("D", 0).
        return when {
            days > 0 -> Pair("D", days + weeks * 7 + months * 30 + years * 365)
            weeks > 0 -> Pair("W", weeks + months * 4 + years * 52)
            months > 0 -> Pair("M", months + years * 12)
            years > 0 -> Pair("Y", years)
            else -> Pair("D", 0)
        }
    }
}
