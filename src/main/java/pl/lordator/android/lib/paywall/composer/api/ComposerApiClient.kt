/*
 * Declares one operation that takes ComposerParams and returns an RxJava Observable emitting
 * ComposerResults.
 */
package pl.lordator.android.lib.paywall.composer.api

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.composer.data.ComposerParams
import pl.lordator.android.lib.paywall.composer.data.ComposerResults

interface ComposerApiClient {
    fun executeComposerFlow(composerParams: ComposerParams): Observable<ComposerResults>
}
