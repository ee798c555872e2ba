/*
 * Sends a purchase conversion record to LogUseCase as an array of five strings, in the order
 * tracking id, term name, term id, price and currency, and writes the outcome to the Android log.
 */
package pl.lordator.android.lib.paywall.subscription

import android.util.Log

import io.reactivex.observers.DisposableObserver

import pl.lordator.android.lib.paywall.data.usecase.LogUseCase

class LogConversion(private val logUseCase: LogUseCase) {

    fun log(
        trackingId: String,
        termName: String,
        termId: String,
        price: String,
        currency: String
    ) {
        logUseCase.execute(
            arrayOf(
                trackingId,
                termName,
                termId,
                price,
                currency,
            ),
            CustomLogResult(),
        )
    }

    /**
     * Each log call gets a fresh observer, which only writes the result, completion or error to
     * the Android log and passes nothing back to the caller of log.
     */
    inner class CustomLogResult : DisposableObserver<Boolean>() {
        override fun onComplete() {
            Log.e("buy log ", "Log buy complete")
        }

        override fun onNext(success: Boolean) {
            Log.e("buy log ", "Log buy result $success")
        }

        override fun onError(e: Throwable) {
            Log.e("buy log ", "Log buy error $e")
        }
    }

    companion object {
        const val TAG = "buy log "
    }
}
