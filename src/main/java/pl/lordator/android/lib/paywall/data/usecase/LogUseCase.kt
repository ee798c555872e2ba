/*
 * Defers the blocking LogRepository.log call into Observable.fromCallable, so it runs only on
 * subscription.
 */
package pl.lordator.android.lib.paywall.data.usecase

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.data.repository.LogRepository
import app.executor.BackgroundExecutor

class LogUseCase(private val logRepository: LogRepository, threadExecutor: BackgroundExecutor) : UseCase<Boolean, Array<String>>(threadExecutor) {

    override fun buildUseCaseObservable(params: Array<String>?): Observable<Boolean> {
        return Observable.fromCallable {
            // params needs at least five entries in the order trackingId, termName, termId, price,
            // currency. Failures inside the callable reach onError.
            logRepository.log(params!![0], params[1], params[2], params[3], params[4])
        }
    }
}
