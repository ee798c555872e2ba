/*
 * Contract for running one composer request and streaming back its results.
 */
package pl.lordator.android.lib.paywall.composer

import io.reactivex.Observable

interface ComposerExecutor {

    fun execute(composerRequest: ComposerRequest): Observable<ComposerResult>
}
