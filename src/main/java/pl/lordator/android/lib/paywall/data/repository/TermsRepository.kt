/*
 * Declares term loading and bundle lookup. If no list is given, getTermsBundle defaults to a fresh
 * getTermsNames() result.
 */
package pl.lordator.android.lib.paywall.data.repository

import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Term
import java.io.IOException

interface TermsRepository {

    fun getTermsBundle(list: List<Term> = getTermsNames()): List<BundleResources>

    @Throws(IOException::class)
    fun getTermsNames(): List<Term>
}
