/*
 * Adapts a Kotlin function into a LiveData Observer. Each change is forwarded to the function, and
 * identity is based on that function, so separate adapters around one function compare as equal.
 */
package pl.privozo.onetaudio.core.ui.library

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LibraryFragmentObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun onChanged(p0: T) {
        function.invoke(p0)
    }

    /**
     * Exposes the wrapped function so that equals and hashCode can work from it.
     */
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    // Two adapters are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean {
        // Any Observer that also implements FunctionAdapter can be equal here, even one of another
        // class.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Follows the wrapped function's hash so it stays consistent with equals.
        return getFunctionDelegate().hashCode()
    }
}
