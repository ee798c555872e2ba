/*
 * Builds the paywall template URL with each product's prices added as query parameters. For each
 * stored product name, the stored plans are merged with the template's "offer" context variables,
 * and the merged map is saved back. The result is then matched against the stored prices to pick
 * price keys. Because the merged plans are persisted, offers seen in earlier templates keep
 * applying on later calls.
 */
package pl.lordator.android.lib.paywall.price.helper

import android.net.Uri
import javax.inject.Inject
import pl.lordator.android.lib.paywall.composer.data.ComposerResult
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences

class PriceUrlAdder @Inject constructor(
        private val paywallPreferences: PaywallPreferences,
) {

    fun addPricesWithIntroductoryToTemplateUrl(template: ComposerResult.ShowTemplate): String {
        val uri = Uri.parse(template.url).buildUpon()

        // A single builder collects parameters from every product, so keys that occur in more than
        // one product are appended more than once.
        paywallPreferences.readProductsNames().forEach { productName ->
            // read Plans
            val paywallPreferencesPlans = paywallPreferences.readProductPlans(productName)
            val plans = (paywallPreferencesPlans?.toMutableMap() ?: mutableMapOf())

            // A variable "offer_2_year" with value "can_099" sets plan "2_year" to "can_099".
            // Every product gets the same template offers, and these replace any stored value for
            // that plan.
            template.contextVariables.filterKeys { it.contains("offer") }.forEach { variable ->
                plans[variable.key.substringAfter("offer_")] = variable.value.toString()
            }

            plans.isEmpty()
            paywallPreferences.setProductPlans(productName, plans)

            // build key like  prod_2_year_can_099_trial

            val pricesWithIntroductories = mutableMapOf<String, String>()
            // For a plan with an empty value, a price key containing "<product>_<plan>_price" is
            // kept unchanged. For a plan with a value, the key must contain
            // "<product>_<plan>_<value>_". When one key matches more than one plan, the later plan
            // overwrites the earlier one in the map.
            paywallPreferences.readProductsPrices().forEach { price ->
                plans.forEach { planId ->
                    if (planId.value.isEmpty() && price.key.contains("${productName}_${planId.key}_price")) {
                        pricesWithIntroductories[price.key] = price.value
                    } else if (planId.value.isNotEmpty() && price.key.contains("${productName}_${planId.key}_${planId.value}_")) {
                        // Every "<value>_" in the key is removed. For example,
                        // "prod_2_year_can_099_trial" with plan "2_year" and value "can_099"
                        // becomes "prod_2_year_trial".
                        pricesWithIntroductories[price.key.replace("${planId.value}_", "")] = price.value
                    }
                }
            }

            pricesWithIntroductories.forEach { productPrice ->
                uri.appendQueryParameter(productPrice.key, productPrice.value)
            }
        }

        return uri.build().toString()
    }
}
