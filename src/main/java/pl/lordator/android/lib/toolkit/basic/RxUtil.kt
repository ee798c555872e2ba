package pl.lordator.android.lib.toolkit.basic

import androidx.annotation.IntDef

import bh.k_2

import ih.a_2

import java.util.concurrent.TimeUnit

import ug.c_2

import zg.j_2

object RxUtil {
    /**
     * Allowed values for SchedulerDef.
     */
    const val DEFAULT = 1
    const val MAIN = 2
    const val BACKGROUND = 3
    /**
     * Used as the retry limit in applyRetries.
     */
    const val MAX_RETRY_COUNT = 3
    /**
     * In seconds, as applyRetries passes TimeUnit.SECONDS.
     */
    const val REQUEST_TIMEOUT = 5

    /**
     * Source retention keeps the annotation for lint checks only.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(RxUtil.DEFAULT, RxUtil.MAIN, RxUtil.BACKGROUND)
    annotation class SchedulerDef

    @JvmStatic
    fun <T> applyRetries(): c_2.c_3<T, T> {
        return c_2.c_3<T, T> { observable ->
            // Retry up to MAX_RETRY_COUNT times, then time out after REQUEST_TIMEOUT seconds
            val retried = c_2.e(j_2(observable, j_2.a_2(MAX_RETRY_COUNT.toLong()), true, false, k_2.a))
            c_2.e(zg.k_2(retried, REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS, a_2.a().a, null))
        }
    }

    @JvmStatic
    fun <T> applyBackgroundSchedulers(): c_2.c_3<T, T> {
        return c_2.c_3<T, T> { observable -> observable.d(a_2.b()).b(a_2.b()) }
    }

    @JvmStatic
    fun <T> applyMainScheduler(): c_2.c_3<T, T> {
        return c_2.c_3<T, T> { observable -> observable.d(wg.a_2.a()).b(wg.a_2.a()) }
    }

    @JvmStatic
    fun <T> applySchedulers(): c_2.c_3<T, T> {
        return c_2.c_3<T, T> { observable -> observable.d(a_2.b()).b(wg.a_2.a()) }
    }
}
