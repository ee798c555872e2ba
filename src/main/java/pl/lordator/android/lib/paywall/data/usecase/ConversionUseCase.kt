/*
 * Wraps ConversionRepository.conversion as a UseCase on the given BackgroundExecutor, taking the
 * logged-in flag as its parameter.
 */
package pl.lordator.android.lib.paywall.data.usecase

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.data.repository.ConversionRepository
import app.executor.BackgroundExecutor

class ConversionUseCase(private val conversionRepository: ConversionRepository, threadExecutor: BackgroundExecutor) : UseCase<Boolean, Boolean>(threadExecutor) {

    override fun buildUseCaseObservable(params: Boolean?): Observable<Boolean> {
        // A null flag makes the !! throw NullPointerException.
        return conversionRepository.conversion(params!!)
    }
}
