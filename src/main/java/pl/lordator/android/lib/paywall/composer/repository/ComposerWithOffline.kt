/*
 * Contract for running the composer flow with handling for missing connectivity, emitting composer
 * results as an Observable.
 */
package pl.lordator.android.lib.paywall.composer.repository

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.composer.data.ComposerParams
import pl.lordator.android.lib.paywall.composer.data.ComposerResults

interface ComposerWithOffline {

    fun callComposerWithOfflineSupport(composerParams: ComposerParams): Observable<ComposerResults>
}
