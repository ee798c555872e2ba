/*
 * Collects the members of bundle resources for a list of terms. It keeps the terms for which
 * isBundle() holds and takes their distinct resource ids, so two terms sharing a rid cause one
 * fetch. It then fetches each id from the Piano publisher resource API in parallel.
 */
package pl.lordator.android.lib.paywall.bundle

import java.util.stream.Collectors
import javax.inject.Inject
import pl.lordator.android.lib.paywall.piano.api.PianoApi
import pl.lordator.android.lib.paywall.piano.api.definition.executeGetBundleMembersResources
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.piano.model.isBundle

class BundleApiClient @Inject constructor(
    private val pianoApi: PianoApi
) {
    fun getBundleResourceMembers(list: List<Term>): List<BundleResources> {
        val productBundlesTerms = list.filter { term ->
            term.resource.isBundle()
        }
        val products =
            productBundlesTerms.mapNotNull { term -> term.resource?.rid }.distinct()
        return getBundleResourceMembersParallel(products)
    }

    private fun getBundleResourceMembersParallel(products: List<String>): List<BundleResources> {
        val fetchBundleResources: (String) -> BundleResources? = { productId ->
            pianoApi.publisherResourceApi?.executeGetBundleMembersResources(productId)
        }
        // The parallel stream is collected into a list before nulls are dropped. When
        // publisherResourceApi is null, the safe call makes every fetch null, so the result is an
        // empty list.
        return products.parallelStream()
            .map(fetchBundleResources)
            .collect(Collectors.toList())
            .filterNotNull()
    }
}
