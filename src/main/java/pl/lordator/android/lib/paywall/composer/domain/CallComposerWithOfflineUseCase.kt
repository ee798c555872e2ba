/*
 * Runs a composer call with offline support as a UseCase: the built observable is the stream
 * returned by ComposerWithOffline, and the background executor is passed up to the UseCase base.
 */
package pl.lordator.android.lib.paywall.composer.domain

import app.executor.BackgroundExecutor
import io.reactivex.Observable
import pl.lordator.android.lib.paywall.common.usecase.UseCase
import pl.lordator.android.lib.paywall.composer.data.ComposerParams
import pl.lordator.android.lib.paywall.composer.data.ComposerResults
import pl.lordator.android.lib.paywall.composer.repository.ComposerWithOffline

internal class CallComposerWithOfflineUseCase(
    private val composerWithOffline: ComposerWithOffline,
    threadExecutor: BackgroundExecutor
) : UseCase<ComposerResults, ComposerParams>(threadExecutor) {

    override fun buildUseCaseObservable(params: ComposerParams?): Observable<ComposerResults> {
        // Params must be non-null; a null value throws NullPointerException here.
        return composerWithOffline.callComposerWithOfflineSupport(params!!)
    }
}
