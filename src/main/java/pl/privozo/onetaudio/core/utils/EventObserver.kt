/*
 * Forwards an Event's content to the callback only when getContentIfNotHandled returns a non-null
 * value.
 */
package pl.privozo.onetaudio.core.utils

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<out T>> {

    override fun onChanged(value: Event<out T>) {
        value.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
