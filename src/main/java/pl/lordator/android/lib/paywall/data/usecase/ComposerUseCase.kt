/*
 * Wraps ComposerRepository.paywall as a UseCase that runs with the given BackgroundExecutor,
 * passing the request through unchanged.
 */
package pl.lordator.android.lib.paywall.data.usecase

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.composer.ComposerRequest
import pl.lordator.android.lib.paywall.composer.ComposerResult
import pl.lordator.android.lib.paywall.data.repository.ComposerRepository
import app.executor.BackgroundExecutor

class ComposerUseCase(private val composerRepository: ComposerRepository, threadExecutor: BackgroundExecutor) : UseCase<ComposerResult, ComposerRequest>(threadExecutor) {

    override fun buildUseCaseObservable(params: ComposerRequest?): Observable<ComposerResult> {
        // params must not be null; otherwise the !! throws NullPointerException while the
        // observable is built.
        return composerRepository.paywall(params!!)
    }
}
