package pl.lordator.android.lib.paywall.data.usecase

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.data.repository.ConversionRepository
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor

class ConversionUseCase(private val conversionRepository: ConversionRepository, threadExecutor: ThreadExecutor) : UseCase<Boolean, Boolean>(threadExecutor) {

    override fun buildUseCaseObservable(params: Boolean?): Observable<Boolean> {
        // The logged-in flag is required; null params throw before the repository is called.
        return conversionRepository.conversion(params!!)
    }
}
