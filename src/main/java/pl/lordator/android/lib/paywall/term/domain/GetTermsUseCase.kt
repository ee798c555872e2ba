package pl.lordator.android.lib.paywall.term.domain

import app.executor.BackgroundExecutor
import jn.i_2
import pl.lordator.android.lib.paywall.common.usecase.UseCase
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.term.repository.TermsRepository
import xn.n_2

class GetTermsUseCase(
    private val termsRepository: TermsRepository,
    threadExecutor: BackgroundExecutor
) : UseCase<Pair<List<Term>, List<BundleResources>>, Void>(threadExecutor) {

    /**
     * The two repository calls run one after the other inside the block. The bundle lookup needs
     * the names from the first call, so the order cannot change. The pair is (terms, bundles).
     */
    override fun buildUseCaseObservable(params: Void?): i_2<Pair<List<Term>, List<BundleResources>>> {
        return n_2 {
            val termNames =
                termsRepository.getTermsNames()
            val termsWithResources =
                termsRepository.getTermsBundle(termNames)
            termNames to termsWithResources
        }
    }
}
