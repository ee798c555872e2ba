/*
 * Loads the term names from the repository, then fetches the bundle resources for those names, and
 * emits both together as a single pair.
 */
package pl.lordator.android.lib.paywall.data.usecase

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.data.repository.TermsRepository
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Term
import app.executor.BackgroundExecutor

class TermsUseCase constructor(
    private val termsRepository: TermsRepository,
    threadExecutor: BackgroundExecutor
) : UseCase<Pair<List<Term>, List<BundleResources>>, Nothing>(threadExecutor) {

    override fun buildUseCaseObservable(params: Nothing?): Observable<Pair<List<Term>, List<BundleResources>>> {
        // fromCallable defers both repository calls until subscription, so they run on the
        // executor chosen by execute; an exception from either call reaches the observer as
        // onError.
        return Observable.fromCallable {
            val termsNames = termsRepository.getTermsNames()
            val termsBundle = termsRepository.getTermsBundle(termsNames)
            termsNames to termsBundle
        }
    }

}
