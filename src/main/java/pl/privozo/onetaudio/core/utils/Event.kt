package pl.privozo.onetaudio.core.utils

/**
 * Wraps a value that is exposed through LiveData but should be acted on once, such as a
 * navigation or a message: the first getContentIfNotHandled gets the content, later calls get
 * null. peekContent reads it without marking it handled.
 */
open class Event<out T>(private val content: T?) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T? = content
}
