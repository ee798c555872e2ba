/*
 * Extension helpers that connect LiveData of Reply values to coroutine flows and to observers that
 * remove themselves. Successful replies with non-null data become a Flow, and two such flows are
 * combined and collected inside the owner's lifecycle scope. The observe helpers detach once their
 * condition is met.
 */
package pl.privozo.onetaudio.core.data.remote

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * Nothing is emitted until both sources have produced successful data; after that, each new value
 * from either source is paired with the other's latest one.
 */
inline fun <reified LD1, reified LD2, X> LifecycleOwner.combineReplyLiveData(
    ld1: LiveData<Reply<out LD1>>,
    ld2: LiveData<Reply<out LD2>>,
    crossinline transform: (LD1, LD2) -> X,
    crossinline onNewValue: (X) -> Unit,
) {
    val flow = combine(ld1.nonEmptyReplyFlow, ld2.nonEmptyReplyFlow) { first, second ->
        transform(first, second)
    }
    // Collection stops when the owner's lifecycle scope is cancelled on destroy.
    lifecycleScope.launch {
        flow.collectLatest { onNewValue(it) }
    }
}

/**
 * Rejected values are dropped, so the result keeps the last value that passed.
 */
fun <T> LiveData<T>.filter(filter: (T) -> Boolean): LiveData<T> = MediatorLiveData<T>().apply {
    addSource(this@filter) {
        if (filter(it)) {
            value = it
        }
    }
}

/** Emits the data of successful replies only, skipping replies without data. */
val <T> LiveData<Reply<out T>>.nonEmptyReplyFlow: Flow<T>
    get() = asFlow()
        .filter { it.status == Reply.Status.SUCCESS }
        .mapNotNull { it.data }

fun <T> LiveData<T>.observeOnce(observer: (T) -> Unit) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            // Removing first keeps the callback to a single call, even if it sets this LiveData
            // again.
            removeObserver(this)
            observer(value)
        }
    })
}

fun <T> LiveData<Reply<out T>>.observeReplyUntilFinished(observer: (Reply<out T>) -> Unit) {
    observeForever(object : Observer<Reply<out T>> {
        override fun onChanged(value: Reply<out T>) {
            // LOADING replies are passed on and keep the observer attached; the first reply with
            // any other status is delivered and then ends observation.
            if (value.status != Reply.Status.LOADING) {
                removeObserver(this)
            }
            observer(value)
        }
    })
}

fun LiveData<Boolean>.observeUntilTrue(
    lifecycleOwner: LifecycleOwner,
    observer: (Boolean) -> Unit,
) {
    observe(lifecycleOwner, object : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            // False values are delivered and keep the observer attached.
            observer(value)
            if (value) {
                removeObserver(this)
            }
        }
    })
}
