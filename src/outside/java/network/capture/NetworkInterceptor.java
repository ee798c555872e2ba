/*
 * Wraps each OkHttp call: a random UUID becomes the id shared by the request event and the result
 * event. The request is reported through the builder only when t() is non-null and t().n() is
 * true; then the chain proceeds, and either the response or the exception is reported. A failure
 * while reporting the request is logged, so the call still goes ahead.
 */
package network.capture;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;

import app.util2.Logger2;

public final class NetworkInterceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        String id = UUID.randomUUID().toString();

        EventDispatcher dispatcher = EventDispatcher.getInstance();
        if (com.jalvibex.library.c_2.v().t() != null)
        {
            try
            {
                if (com.jalvibex.library.c_2.v().t().n())
                    dispatcher.builder.reportRequest(chain, id);
            }
            catch (Exception | OutOfMemoryError e)
            {
                Logger2.logError("i", "postBeforeEvent() method failed", e);
            }
        }

        Response result;

        try
        {
            result = chain.proceed(chain.request());
        }
        catch (Exception exception)
        {
            EventDispatcher.getInstance().onRequestResult(chain, null, id, exception);
            // Rethrown after reporting so the caller still sees the original failure.
            throw exception;
        }

        EventDispatcher.getInstance().onRequestResult(chain, result, id, null);

        return result;
    }
}
