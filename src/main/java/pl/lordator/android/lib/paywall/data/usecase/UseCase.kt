/*
 * Base for use cases: a subclass only builds the observable, and execute subscribes to it on the
 * background executor and delivers results on the Android main thread. It keeps each subscription
 * so dispose can cancel all pending work at once.
 */
package pl.lordator.android.lib.paywall.data.usecase

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.executor.BackgroundExecutor

abstract class UseCase<T, in P>(private val threadExecutor: BackgroundExecutor) {

    private val disposables = CompositeDisposable()

    abstract fun buildUseCaseObservable(params: P? = null): Observable<T>

    /**
     * clear cancels the tracked subscriptions but leaves the container usable, so execute can
     * still be called afterwards.
     */
    internal fun dispose() {
        disposables.clear()
    }

    internal fun execute(params: P?, observer: Observer<T>) {
        val disposable = buildUseCaseObservable(params)
            .subscribeOn(Schedulers.from(threadExecutor))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)

        // Only observers that can be disposed are tracked
        (disposable as? Disposable)?.let { disposables.add(it) }
    }
}
