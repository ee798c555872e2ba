package pl.lordator.android.lib.paywall.price

import th.m_2

/**
 * Implementations emit a map keyed by string; PlayPriceUpdater's keys begin with the SKU id.
 */
interface PriceUpdater {
    fun updatePrice(): m_2<Map<String, String>>
}
