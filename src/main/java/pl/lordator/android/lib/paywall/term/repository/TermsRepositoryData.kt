/*
 * Implements the terms repository by passing each call straight to an injected client: term names
 * come from the terms client and bundle resources from the bundle client, with no caching or
 * mapping.
 */
package pl.lordator.android.lib.paywall.term.repository

import java.io.IOException
import javax.inject.Inject
import pl.lordator.android.lib.paywall.bundle.BundleApiClient
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.term.api.TermsApiClient

class TermsRepositoryData @Inject constructor(
    private val termsApiClient: TermsApiClient,
    private val bundleApiClient: BundleApiClient
) : TermsRepository {

    /**
     * An override cannot redeclare a default, so calls with no argument still use the interface
     * default.
     */
    override fun getTermsBundle(list: List<Term>): List<BundleResources> =
        bundleApiClient.getBundleResourceMembers(list)

    @Throws(IOException::class)
    override fun getTermsNames(): List<Term> =
        termsApiClient.getAndroidTermsNames()
}
