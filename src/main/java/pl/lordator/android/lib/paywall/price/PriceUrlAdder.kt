/*
 * Appends each saved price to a template URL as a query parameter, named by the map key, and keeps
 * the URL's existing parameters.
 */
package pl.lordator.android.lib.paywall.price

import android.net.Uri
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences

class PriceUrlAdder(private val paywallPreferences: PaywallPreferences) {

    fun addPricesToTemplateUrl(templateUrl: String): String {
        return Uri.parse(templateUrl)
            .buildUpon()
            .apply {
                // With no saved prices, the URL is only parsed and rebuilt.
                paywallPreferences.readProductsPrices().forEach { it ->
                    this.appendQueryParameter(it.key, it.value)
                }
            }
            .build()
            .toString()
    }
}
