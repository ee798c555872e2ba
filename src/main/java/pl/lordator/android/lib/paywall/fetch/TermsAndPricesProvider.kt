/*
 * Keeps the latest terms and bundle resources in memory and derives from them the product lists
 * and maps that are saved to PaywallPreferences. saveProductsFromTermsToPreferences must run
 * first, because the derived maps read the fields it sets. As a singleton, its in-memory state is
 * shared by everything that injects it.
 */
package pl.lordator.android.lib.paywall.fetch

import com.evrolio.logger.RingLogger

import javax.inject.Inject
import javax.inject.Singleton

import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Resource
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.piano.model.isBundle
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences

@Singleton
class TermsAndPricesProvider @Inject constructor(
	private val paywallPreferences: PaywallPreferences,
	private val pianoConfiguration: PaywallConfiguration
) {

	/**
	 * Empty until the first save and replaced wholesale on each save, so a fresh instance reports
	 * no current products.
	 */
	var terms: List<Term> = emptyList()
	private var bundleResources: List<BundleResources> = emptyList()

	/**
	 * Maps each configured functionality name to the distinct product IDs of terms whose resources
	 * include any of its resource IDs. For example, a functionality with resources r1 and r2, a
	 * term p1 on r1 and a term p2 on a listed bundle holding r2 yields [p1, p2].
	 */
	private fun createFunctionalityProductsIdMap(): Map<String, List<String>> = pianoConfiguration.functionalityResourcesIdMap
			.map { (functionalityName, functionalityReference) ->
				functionalityName to functionalityReference.map { resourceId ->
					terms
							.filter { term -> isResourceFromFunctionality(term, resourceId) }
							.mapNotNull { term -> term.productId }
				}
						.flatten()
						.distinct()
			}
			.toMap()

	private fun createProductsNames(terms: List<Term>) = terms
			.mapNotNull { it.productId }
			.distinct()
			.toMutableList()

	/**
	 * Groups terms by product ID and collects the distinct resource IDs each product grants,
	 * expanding bundles. Terms with a null product ID are filtered out first, which keeps the !!
	 * below from failing.
	 */
	private fun createProductsToResourcesMap(): Map<String, List<String>> = terms
			.filter { it.productId != null }
			.groupBy { it.productId }
			.map { (productId, terms) ->
				productId to terms.mapNotNull(::getResources)
						.flatten()
						.mapNotNull { it?.rid }
						.distinct()
			}
			.associate { (productId, resourceIds) -> productId!! to resourceIds }
			.toMap()

	/**
	 * A bundle resource is replaced by the resources listed for it in bundleResources, or null
	 * when that bundle is not listed. Any other resource, even a null one, is wrapped in a
	 * one-element list.
	 */
	private fun getResources(term: Term): List<Resource?>? = if (term.resource.isBundle())
		bundleResources.find { it.bundleId == term.resource?.rid }?.resources
	else listOf(term.resource)

	/**
	 * An unlisted bundle gives a null list, so the comparison becomes null against a String and
	 * yields false.
	 */
	private fun isResourceFromFunctionality(term: Term, resourceId: String): Boolean = getResources(term)
			?.firstOrNull { it?.rid == resourceId }?.rid == resourceId

	fun haveActualProductsAndPrices(): Boolean = terms.isNotEmpty() &&
			paywallPreferences.readProductsNames().isNotEmpty() &&
			paywallPreferences.readProductsPrices().isNotEmpty()

	/**
	 * The fields are overwritten even when terms are empty, but in that case the preferences keep
	 * their old values, so memory and storage can differ.
	 */
	fun saveProductsFromTermsToPreferences(terms: List<Term>, bundleResources: List<BundleResources>) {
		this.bundleResources = bundleResources
		this.terms = terms
		if (terms.isNotEmpty()) {
			RingLogger.info("Save products from terms to preferences ${this.terms}", logCategory)
			paywallPreferences.setTerms(this.terms)
			paywallPreferences.setProductsNames(createProductsNames(this.terms))
			paywallPreferences.setFunctionalityProductsIdMap(createFunctionalityProductsIdMap())
			paywallPreferences.setProductsToResourcesMap(createProductsToResourcesMap())
		} else {
			RingLogger.info("In updateConfig new terms are empty!", logCategory)
		}
	}
}
