package pl.privozo.onetaudio.core.utils

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wrapper for a value that is supposed to be handled only once.
 */
class OneTimeEvent<out T>(private val value: T) {

    private val isConsumed = AtomicBoolean(false)

    private fun getValue(): T? {
        // compareAndSet lets only the first caller across threads get the value. Later calls
        // return null and skip the block.
        return if (isConsumed.compareAndSet(false, true)) {
            value
        } else {
            null
        }
    }

    fun consume(block: (T) -> Unit): T? {
        return getValue().also {
            if (it != null) block(it)
        }
    }
}
