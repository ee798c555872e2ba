/*
 * Reports uncaught coroutine exceptions to PpLog, acting as the context's exception handler under
 * the key passed in.
 */
package app.push

import app.push2.PpLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class LoggingExceptionHandler(handler: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(handler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only logs the exception; the coroutine context is ignored.
        PpLog.logException(exception)
    }
}
