/*
 * Launches the call in the receiver scope. A non-null body goes to onSuccess, a null response or a
 * null body goes to onEmptyResponse, and other exceptions go to onError.
 */
package pl.lordator.android.lib.onetkonto.network.api

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Response

internal fun <R> CoroutineScope.makeApiCall(
	call: suspend () -> Response<R>?,
	onSuccess: (R) -> Unit,
	onError: Throwable.() -> Unit,
	onEmptyResponse: () -> Unit = {}
) {
	launch {
		try {
			when (val result = call()?.body()) {
				null -> onEmptyResponse()
				else -> onSuccess(result)
			}
		} catch (throwable: Exception) {
			// Rethrown so that cancelling the coroutine is not reported through onError.
			if (throwable is CancellationException) throw throwable
			onError(throwable)
		}
	}
}
