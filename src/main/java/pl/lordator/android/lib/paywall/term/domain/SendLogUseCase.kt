/*
 * Sends one conversion log entry through a TermLogger when the observable is subscribed, and emits
 * the logger's result.
 */
package pl.lordator.android.lib.paywall.term.domain

import app.executor.BackgroundExecutor
import io.reactivex.Observable
import pl.lordator.android.lib.paywall.common.usecase.UseCase

internal class SendLogUseCase(
        private val logRepository: TermLogger,
        threadExecutor: BackgroundExecutor
) : UseCase<Boolean, Array<String>>(threadExecutor) {

    override fun buildUseCaseObservable(params: Array<String>?): Observable<Boolean> {
        // params hold trackingId, termName, termId, price and currency in this order
        return Observable.fromCallable {
            // params must be non-null and hold at least five entries. A null array throws
            // NullPointerException and a shorter one throws ArrayIndexOutOfBoundsException, both
            // inside the callable.
            logRepository.log(
                params!![0],
                params[1],
                params[2],
                params[3],
                params[4]
            )
        }
    }
}
