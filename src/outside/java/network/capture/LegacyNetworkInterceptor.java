package network.capture;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Passes each request straight down the chain for the older OkHttp interceptor API and captures
 * nothing.
 */
public final class LegacyNetworkInterceptor implements Interceptor
{
    @Override
    public final Response intercept(Chain chain) throws IOException
    {
        return chain.proceed(chain.request());
    }
}
