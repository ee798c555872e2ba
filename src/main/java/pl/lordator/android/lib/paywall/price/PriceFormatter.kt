/*
 * Converts a period string such as P2W3D into a total number of days, counting each week as seven
 * days.
 */
package pl.lordator.android.lib.paywall.price

class PriceFormatter {

    fun readPricePeriodInDays(pricePeriodWithPrefix: String): Int {
        val pricePeriod = pricePeriodWithPrefix.removePrefix("P")
        val numberOfWeeks: String
        val numberOfDays: String
        when {
            pricePeriod.contains("W") && pricePeriod.contains("D") -> {
                numberOfWeeks = pricePeriod.substringBefore("W")
                // The days part lies between W and the last character. So "2W3D" gives weeks "2"
                // and days "3", for a result of 17.
                numberOfDays = pricePeriod.substring((pricePeriod.indexOf("W") + 1), (pricePeriod.length - 1))
            }
            pricePeriod.contains("W") -> {
                numberOfWeeks = pricePeriod.substringBefore("W")
                numberOfDays = "0"
            }
            else -> {
                numberOfWeeks = "0"
                // A days-only period such as P5D gives numberOfDays "5", which becomes 5.
                numberOfDays = pricePeriod.substringBefore("D")
            }
        }
        val weeks = numberOfWeeks.toIntOrNull()
        val days = numberOfDays.toIntOrNull()

        return when {
            weeks != null && days != null -> {
                weeks * 7 + days
            }
            weeks != null -> {
                weeks * 7
            }
            else -> {
                days!!
            }
        }
    }
}
