/*
 * Adapts a plain lambda into a LiveData Observer that hands every changed value to that lambda.
 */
package pl.privozo.onetaudio.core.player.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MainPlayerViewObserver(private val function: (t: Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function(t)
    }

    /**
     * Equality and hash use only the wrapped function, so two wrappers around the same lambda
     * count as the same observer.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
