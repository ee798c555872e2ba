package pl.lordator.android.lib.paywall.common.usecase

import app.executor.BackgroundExecutor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

abstract class UseCase<T, in P>(private val threadExecutor: BackgroundExecutor? = null) {

    private val disposables = CompositeDisposable()

    abstract fun buildUseCaseObservable(params: P? = null): Observable<T>

    internal fun execute(params: P, observer: DisposableObserver<T>) {
        // Work runs on the given executor, or on the single scheduler when none is set
        val scheduler = if (threadExecutor != null) Schedulers.from(threadExecutor) else Schedulers.single()
        val observable = buildUseCaseObservable(params)
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
        // The subscription is kept so dispose() can cancel it.
        addDisposable(observable.subscribeWith(observer))
    }

    internal fun dispose() {
        // Cleared, not disposed: the running observers are cancelled and later execute calls
        // still deliver (RequestManager drops the earlier purchase before each new one).
        if (!disposables.isDisposed) disposables.clear()
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
