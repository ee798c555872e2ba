/*
 * Loads the term names and then the bundle resources for those names, and emits both lists as a
 * pair. The repository is queried only when the observable is subscribed, because the work runs
 * inside a callable.
 */
package pl.lordator.android.lib.paywall.term.domain

import app.executor.BackgroundExecutor
import io.reactivex.Observable
import pl.lordator.android.lib.paywall.common.usecase.UseCase
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.term.repository.TermsRepository

internal class GetTermsUseCase(
    private val termsRepository: TermsRepository,
    threadExecutor: BackgroundExecutor
) : UseCase<Pair<List<Term>, List<BundleResources>>, Void?>(threadExecutor) {

    override fun buildUseCaseObservable(params: Void?): Observable<Pair<List<Term>, List<BundleResources>>> {
        return Observable.fromCallable {
            val termNames =
                termsRepository.getTermsNames()
            // The names from the first call feed this one, so the two calls must stay in this
            // order.
            val termsWithResources =
                termsRepository.getTermsBundle(termNames)
            termNames to termsWithResources
        }
    }
}
