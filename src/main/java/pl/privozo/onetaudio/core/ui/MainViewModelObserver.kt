/*
 * Adapts a function into an androidx Observer that forwards each changed value to that function.
 */
package pl.privozo.onetaudio.core.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MainViewModelObserver<T : Any>(
    private val function: (T?) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)
    /**
     * Equality and hash follow the wrapped function, so two adapters over one function compare
     * equal.
     */
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode() = getFunctionDelegate().hashCode()
    override fun getFunctionDelegate(): Function<*> = function
}
