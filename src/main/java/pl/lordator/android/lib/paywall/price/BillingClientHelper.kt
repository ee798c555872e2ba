package pl.lordator.android.lib.paywall.price

import jn.i_2

/**
 * Source of prices and introductory-offer parameters for the paywall.
 */
interface BillingClientHelper {
    fun getPricesAndIntroductoryParameters(): i_2
}
