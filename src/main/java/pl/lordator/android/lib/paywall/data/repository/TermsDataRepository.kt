/*
 * Implements TermsRepository by delegating to two clients: TermsClient supplies the term list, and
 * BundleClient maps a term list to bundle resources.
 */
package pl.lordator.android.lib.paywall.data.repository

import pl.lordator.android.lib.paywall.bundle.BundleClient
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.price.TermsClient
import java.io.IOException

internal class TermsDataRepository(private val termsClient: TermsClient, private val bundleClient: BundleClient) : TermsRepository {

    /**
     * When this is called through the interface without an argument, the default first runs
     * getTermsNames on this instance, so an IOException can surface here too.
     */
    override fun getTermsBundle(list: List<Term>): List<BundleResources> {
        return bundleClient.getBundleResourceMembers(list)
    }

    @Throws(IOException::class)
    override fun getTermsNames(): List<Term> {
        return termsClient.getAndroidTermsNames()
    }
}
