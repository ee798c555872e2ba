/*
 * Use case that asks the repository for an external conversion, given whether the user is logged
 * in.
 */
package pl.lordator.android.lib.paywall.conversion.domain

import io.reactivex.Observable

import pl.lordator.android.lib.paywall.common.usecase.UseCase
import pl.lordator.android.lib.paywall.conversion.repository.ConversionRepository

internal class CreateExternalConversionUseCase(private val conversionRepository: ConversionRepository) :
        UseCase<Boolean, Boolean>() {

    override fun buildUseCaseObservable(params: Boolean?): Observable<Boolean> {
        // A null parameter is treated as false, so the repository is always called with a definite
        // value.
        return params?.let { conversionRepository.tryCreateExternalConversion(it) }
                ?: conversionRepository.tryCreateExternalConversion(false)
    }
}
