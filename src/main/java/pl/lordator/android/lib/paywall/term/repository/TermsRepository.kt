/*
 * Contract for loading the list of terms and then resolving bundle resources for a list of terms.
 */
package pl.lordator.android.lib.paywall.term.repository

import java.io.IOException
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Term

interface TermsRepository {

    @Throws(IOException::class)
    fun getTermsNames(): List<Term>

    /**
     * Omitting the list calls getTermsNames, so this call can also throw IOException.
     */
    fun getTermsBundle(
        list: List<Term> = getTermsNames()
    ): List<BundleResources>
}
