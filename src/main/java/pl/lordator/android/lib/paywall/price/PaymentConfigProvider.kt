/*
 * Turns fetched terms and bundle resources into three lookups saved in PaywallPreferences: the
 * distinct product ids, each functionality name mapped to its product ids, and each product id
 * mapped to its resource ids. A bundle term is expanded through the stored bundle resources, so
 * its product maps to every resource in that bundle. isValid treats a non-empty saved
 * functionality map as a usable config.
 */
package pl.lordator.android.lib.paywall.price

import pl.lordator.android.lib.paywall.piano.PianoConfiguration
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Resource
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.piano.model.isBundle
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences

class PaymentConfigProvider(
    private val paywallPreferences: PaywallPreferences,
    private val pianoConfiguration: PianoConfiguration
) {

    private var bundleResources: List<BundleResources> = listOf()
    var terms: List<Term> = listOf()

    fun isValid(): Boolean {
        return paywallPreferences.readFunctionalityProductsIdMap().isNotEmpty()
    }

    /**
     * The fields must be assigned before the create calls, because those methods read the fields
     * rather than take arguments.
     */
    fun updateConfig(terms: List<Term>, bundleResources: List<BundleResources>) {
        this.bundleResources = bundleResources
        this.terms = terms
        paywallPreferences.setProductsNames(createProductsNames())
        paywallPreferences.setFunctionalityProductsIdMap(createFunctionalityProductsIdMap())
        paywallPreferences.setProductsToResourcesMap(createProductsToResourcesMap())
    }

    private fun createProductsNames(): MutableList<String> {
        return terms.mapNotNull { term -> term.productId }.distinct().toMutableList()
    }

    /**
     * Example: functionality "premium" configured with resource ids [R1, R2]. Term A has resource
     * R1 and product p1; term B has a bundle holding R2 and product p2. The result maps "premium"
     * to [p1, p2]. Terms without a product id are dropped and duplicates removed.
     */
    private fun createFunctionalityProductsIdMap(): MutableMap<String, List<String>> {
        return pianoConfiguration.functionalityResourcesIdMap
            .map { functionalityPair ->
                val functionalityName = functionalityPair.key
                functionalityPair.value.flatMap { functionalityResourceId ->
                    terms.filter { term -> isResourceFromFunctionality(term, functionalityResourceId) }
                        .mapNotNull { term -> term.productId }
                }
                    .distinct()
                    .let { productsId -> functionalityName to productsId }
            }
            .toMap()
            .toMutableMap()
    }

    /**
     * The productId filter comes first, which the !! in groupBy relies on. Terms that share a
     * product id merge their resource ids into one distinct list.
     */
    private fun createProductsToResourcesMap(): MutableMap<String, List<String>> {
        return terms
            .filter { it.productId != null }
            .groupBy { it.productId!! }
            .mapValues { (_, productTerms) ->
                productTerms
                    .mapNotNull { term -> getResources(term) }
                    .flatten()
                    .mapNotNull { it?.rid }
                    .distinct()
            }
            .toMutableMap()
    }

    /**
     * Returns true when any resource of the term, after bundle expansion, has this rid. A bundle
     * absent from bundleResources gives null and so false.
     */
    private fun isResourceFromFunctionality(term: Term, resourceId: String): Boolean {
        return getResources(term)?.find {
            it?.rid == resourceId
        }?.rid == resourceId
    }

    // Bundles are resolved to their resources; a plain resource is wrapped in a single-item list
    private fun getResources(term: Term): List<Resource?>? {
        // A bundle whose id has no entry in bundleResources yields null, which callers treat as
        // having no resources.
        return if (term.resource.isBundle()) {
            bundleResources.find { it.bundleId == term.resource?.rid }?.resources
        } else {
            listOf(term.resource)
        }
    }
}
