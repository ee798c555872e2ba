/*
 * Runs a suspending Retrofit call and wraps its outcome in a Reply. Successful bodies become
 * SUCCESS, while HTTP errors and thrown exceptions become ERROR Replies with an Error code and
 * message. Error bodies are parsed as Error JSON with Gson, falling back to the HTTP status code.
 */
package pl.privozo.onetaudio.core.data.remote

import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

abstract class BaseDataSource {
    /**
     * Exceptions from the call, other than cancellation, never propagate. Each becomes an ERROR Reply.
     */
    suspend fun <T> getResult(call: suspend () -> Response<T>): Reply<T> {
        try {
            val response = call.invoke()
            return if (response.isSuccessful) {
                Reply.success(response.body())
            } else {
                getErrorForUnsuccessfulResponse(response)
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            return getErrorForException(ex)
        }
    }

    private fun <T> getErrorForException(exception: Exception): Reply<T> {
        // Network failures map to NO_CONNECTION_EXCEPTION (-12); any other exception maps to
        // INTERNAL_EXCEPTION (-11).
        val errorCode = when (exception) {
            is ConnectException, is UnknownHostException, is SocketTimeoutException -> {
                Error.NO_CONNECTION_EXCEPTION
            }
            else -> Error.INTERNAL_EXCEPTION
        }
        return Reply.error(
                Error(
                        errorCode,
                        exception.message
                )
        )
    }

    private fun <T> getErrorForUnsuccessfulResponse(response: Response<T>): Reply<T> {
        val responseBody = response.errorBody()
                ?: return Reply.error(
                        Error(
                                response.code(),
                                response.message()
                        )
                )
        val errorData = getJSONPayload<Error>(responseBody)
        // A parsed code of zero or less is ignored, so {"code":0} on a 404 gives code 404.
        val errorCode = errorData?.takeIf { it.code > 0 }?.code ?: response.code()
        // A missing or empty message becomes "", not the HTTP reason phrase.
        val errorMessage = errorData?.message?.takeIf { it.isNotEmpty() } ?: ""

        return Reply.error(
                Error(
                        errorCode,
                        errorMessage
                )
        )
    }

    private inline fun <reified T> getJSONPayload(data: ResponseBody): T? {
        return try {
            // Any parse failure is logged and yields null, so the caller falls back to the HTTP
            // status.
            Gson().fromJson(data.charStream(), T::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
