/*
 * Routes paywall requests to two Rx use cases: purchases go to BuySubscriptionUseCase and composer
 * calls to CallComposerWithOfflineUseCase. The caller supplies the DisposableObserver that
 * receives each result.
 */
package pl.lordator.android.lib.paywall

import com.evrolio.logger.RingLogger

import io.reactivex.observers.DisposableObserver

import pl.lordator.android.lib.paywall.composer.data.ComposerParams
import pl.lordator.android.lib.paywall.composer.data.ComposerResults
import pl.lordator.android.lib.paywall.composer.domain.CallComposerWithOfflineUseCase
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionRequest
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult
import pl.lordator.android.lib.paywall.subscription.play.repository.BuySubscriptionUseCase

internal class RequestManager(
    private val buySubscriptionUseCase: BuySubscriptionUseCase,
    private val composerUseCase: CallComposerWithOfflineUseCase
) {

    /**
     * Disposes both use cases at once, so it ends purchase and composer work together.
     */
    fun dispose() {
        RingLogger.info("Paywall dispose all observer", logCategory)
        buySubscriptionUseCase.dispose()
        composerUseCase.dispose()
    }

    fun subscribe(subscriptionRequest: SubscriptionRequest, paywall: DisposableObserver<SubscriptionResult>) {
        RingLogger.info("Paywall subscribe $subscriptionRequest", logCategory)
        // The purchase use case is disposed before every new request, whereas compose() does not
        // do this, so starting a composer call here does not dispose earlier ones.
        buySubscriptionUseCase.dispose()
        buySubscriptionUseCase.execute(subscriptionRequest, paywall)
    }

    fun compose(composerParams: ComposerParams, observer: DisposableObserver<ComposerResults>) {
        RingLogger.info("Paywall compose $composerParams", logCategory)
        composerUseCase.execute(composerParams, observer)
    }
}
