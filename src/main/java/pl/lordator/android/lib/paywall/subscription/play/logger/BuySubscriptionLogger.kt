/*
 * Sends a purchase record through SendLogUseCase and writes each reported outcome to RingLogger
 * under logCategory. log packs its five strings into an array in a fixed order and passes it to
 * the use case along with a new observer.
 */
package pl.lordator.android.lib.paywall.subscription.play.logger

import com.evrolio.logger.RingLogger

import io.reactivex.observers.DisposableObserver

import javax.inject.Inject

import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.term.domain.SendLogUseCase

internal class BuySubscriptionLogger @Inject constructor(
    private val sendLogUseCase: SendLogUseCase,
) {

    fun log(trackingId: String, termName: String, termId: String, price: String, currency: String) {
        // The use case receives the values by position, so changing the array order changes their
        // meaning.
        sendLogUseCase.execute(
            arrayOf(
                trackingId,
                termName,
                termId,
                price,
                currency
            ),
            LogResultSubscriber()
        )
    }

    inner class LogResultSubscriber : DisposableObserver<Boolean>() {

        override fun onNext(result: Boolean) {
            RingLogger.info("Buy result: $result", logCategory)
        }

        /**
         * Only the message is logged, so an exception without a message shows as "Buy error:
         * null".
         */
        override fun onError(e: Throwable) {
            RingLogger.error("Buy error: ${e.message}", logCategory)
        }

        override fun onComplete() {
            RingLogger.info("Buy completed", logCategory)
        }
    }
}
