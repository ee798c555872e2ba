/*
 * RxJava 1 transformers meant for compose, plus constants for the scheduler choice, the retry
 * count and the timeout.
 */
package pl.lordator.android.lib.toolkit.basic

import androidx.annotation.IntDef

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object RxUtil {
    const val DEFAULT = 1
    const val MAIN = 2
    const val BACKGROUND = 3
    const val MAX_RETRY_COUNT = 3
    const val REQUEST_TIMEOUT = 5

    /**
     * Limits annotated int values to DEFAULT, MAIN or BACKGROUND; it is checked only at compile
     * time.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(RxUtil.DEFAULT, RxUtil.MAIN, RxUtil.BACKGROUND)
    annotation class SchedulerDef

    @JvmStatic
    fun <T> applyRetries(): Observable.Transformer<T, T> {
        return Observable.Transformer<T, T> { observable ->
            // Retry up to MAX_RETRY_COUNT times, then time out after REQUEST_TIMEOUT seconds
            val retried = observable.retry(MAX_RETRY_COUNT.toLong())
            // The timeout wraps the retried stream, so the 5 seconds before the first item also
            // cover the time spent on every retry.
            retried.timeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS, Schedulers.computation())
        }
    }

    @JvmStatic
    fun <T> applyBackgroundSchedulers(): Observable.Transformer<T, T> {
        // Both subscription and delivery stay on the io pool, so subscribers must not touch views.
        return Observable.Transformer<T, T> { observable -> observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()) }
    }

    @JvmStatic
    fun <T> applyMainScheduler(): Observable.Transformer<T, T> {
        return Observable.Transformer<T, T> { observable -> observable.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()) }
    }

    @JvmStatic
    fun <T> applySchedulers(): Observable.Transformer<T, T> {
        // Work runs on io and results arrive on the Android main thread.
        return Observable.Transformer<T, T> { observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
    }
}
