/*
 * Observer for conversion results that logs each emitted Boolean and the completion.
 */
package pl.lordator.android.lib.paywall.data.usecase

import io.reactivex.observers.DisposableObserver
import pl.lordator.android.lib.toolkit.basic.L

class ConversionResultHandler : DisposableObserver<Boolean>() {

    override fun onComplete() {
        L.i("Conversion complete")
    }

    override fun onError(e: Throwable) {
        // An error is rethrown as IllegalStateException whose message is e.toString(); the
        // original throwable is not attached as its cause.
        throw IllegalStateException(e.toString())
    }

    override fun onNext(value: Boolean) {
        L.i("Conversion result $value")
    }
}
