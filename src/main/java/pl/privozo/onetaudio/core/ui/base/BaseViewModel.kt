/*
 * Base view model that turns a Reply into a plain value or an Event by dispatching on its status.
 * It also exposes LiveData streams for no-connection, toast and loading state. The default success
 * handlers post noConnection false. The default error handlers post true only when the error code
 * is NO_CONNECTION_EXCEPTION, so passing your own lambdas skips the connection update. LOADING
 * returns null without touching any stream.
 */
package pl.privozo.onetaudio.core.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pl.privozo.onetaudio.core.data.remote.Error
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.utils.Event
import pl.privozo.onetaudio.core.utils.ToastArgs

abstract class BaseViewModel : ViewModel() {
    private val _noConnectionEvent = MutableLiveData<Event<Boolean>>()
    val noConnectionEvent = _noConnectionEvent

    private val _showToastEvent = MutableLiveData<Event<ToastArgs>>()
    val showToastEvent = _showToastEvent

    private val _showLoadingViewEvent = MutableLiveData<Boolean>()
    val showLoadingViewEvent = _showLoadingViewEvent

    /**
     * Any other error code, or a null error, leaves the connection state unchanged, and the caller
     * just gets null.
     */
    private fun <T> defaultErrorHandler(error: Error?): T? {
        if (error?.code == Error.NO_CONNECTION_EXCEPTION) {
            updateConnectionState(true)
        }
        return null
    }

    private fun <T> defaultErrorHandlerAsEvent(error: Error?): Event<T> {
        if (error?.code == Error.NO_CONNECTION_EXCEPTION) {
            updateConnectionState(true)
        }
        return Event(null)
    }

    private fun <T> defaultSuccessHandler(data: T?): T? {
        updateConnectionState(false)
        return data
    }

    private fun <T> defaultSuccessHandlerAsEvent(data: T?): Event<T> {
        updateConnectionState(false)
        return Event(data)
    }

    /**
     * Example: a SUCCESS reply with data 5 and the default handlers posts Event(false) and returns
     * 5.
     */
    fun <T> handleResponse(
        reply: Reply<out T>,
        onLoading: () -> T? = { null },
        onSuccess: (data: T?) -> T? = { data -> defaultSuccessHandler(data) },
        onError: (error: Error?) -> T? = { error -> defaultErrorHandler(error) }
    ): T? {
        return when (reply.status) {
            Reply.Status.LOADING -> onLoading()
            Reply.Status.SUCCESS -> onSuccess(reply.data)
            Reply.Status.ERROR -> onError(reply.error)
        }
    }

    fun <T> handleResponseAsEvent(
        reply: Reply<out T>,
        onLoading: () -> Event<T> = { Event(null) },
        onSuccess: (data: T?) -> Event<T> = { data -> defaultSuccessHandlerAsEvent(data) },
        onError: (error: Error?) -> Event<T> = { error -> defaultErrorHandlerAsEvent(error) }
    ): Event<T> {
        return when (reply.status) {
            Reply.Status.LOADING -> onLoading()
            Reply.Status.SUCCESS -> onSuccess(reply.data)
            Reply.Status.ERROR -> onError(reply.error)
        }
    }

    fun showLoadingView(show: Boolean) {
        // The value is set directly, so this must run on the main thread, unlike
        // updateConnectionState.
        _showLoadingViewEvent.value = show
    }

    fun updateConnectionState(noConnection: Boolean) {
        // postValue lets this be called from any thread, but several calls made before delivery
        // may collapse to the last value.
        _noConnectionEvent.postValue(Event(noConnection))
    }
}
