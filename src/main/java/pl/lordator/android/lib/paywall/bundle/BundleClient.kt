/*
 * Collects bundle membership for a list of terms. It keeps terms whose resource isBundle(), takes
 * their non-null rids without duplicates, and requests each rid's members from
 * publisherResourceApi on a parallel stream, which runs on the common fork-join pool. Null
 * responses are dropped, and an empty term list gives an empty result.
 */
package pl.lordator.android.lib.paywall.bundle

import java.util.stream.Collectors
import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker
import pl.lordator.android.lib.paywall.piano.api.request.executeGetBundleMembers
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.piano.model.isBundle

class BundleClient internal constructor(private val pianoApiInvoker: PianoApiInvoker) {

    private fun getBundleResourceMembersParallel(rids: List<String>) =
        rids.parallelStream()
            .map {
                pianoApiInvoker.publisherResourceApi.executeGetBundleMembers(it)
            }.collect(Collectors.toList()).filterNotNull()

    fun getBundleResourceMembers(list: List<Term>): List<BundleResources> =
        getBundleResourceMembersParallel(list.filter { it.resource.isBundle() }.mapNotNull { it.resource?.rid }
            .distinct())
}
