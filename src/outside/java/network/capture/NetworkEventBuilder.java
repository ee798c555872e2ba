/*
 * Turns OkHttp requests and responses into NetworkEvents and hands them to the EventDispatcher
 * singleton. reportRequest builds a Before event with headers and, where allowed, the request body
 * as text; reportResponse builds an optional Redirect event plus a Complete or Errors event,
 * reading the response body from a clone of the peeked buffer so the app's own read is not
 * consumed. Both skip URLs that NetworkFilter rejects and events whose Upgrade header is
 * websocket. requestBufferedSource uses per-package reflection, kept in ReflectionCache, to make a
 * RealBufferedSource load up to one byte more than the x() limit ahead of time, on releases before
 * Android Q only.
 */
package network.capture;

import android.net.Uri;
import android.os.Build;

import com.jalvibex.library.network.data.BodyInfo;
import com.jalvibex.library.network.data.ContentType;
import com.jalvibex.library.network.data.NetworkEventGeneralCustom;
import com.jalvibex.library.network.data.NetworkEventType;
import com.jalvibex.library.network.data.NoBodyReason;
import com.jalvibex.library.serverapi.data.event.NetworkEvent;
import com.jalvibex.library.util.IoUtils;
import com.jalvibex.library.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

import filtering.NetworkFilter;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import app.util2.Logger2;

public final class NetworkEventBuilder
{
    /**
     * Maps a package name to its ReflectionCache; entries are created under the map's lock and
     * never removed.
     */
    public static final HashMap cacheByPackage = new HashMap();

    /**
     * A header with one value maps to that String, and one with several values keeps the List; for
     * example, two Set-Cookie values map to a list of two. isWebSocket depends on single values
     * being Strings.
     */
    public static HashMap headersToMap(Headers headers)
    {
        HashMap map = new HashMap();
        if (headers != null && headers.names() != null)
        {
            for (String headerName : headers.names())
            {
                List<String> list = headers.values(headerName);
                Object value = list;
                if (value != null && list.size() == 1)
                {
                    value = list.get(0);
                }
                map.put(headerName, value);
            }
        }
        return map;
    }

    /**
     * Expects a RealBufferedSource$1 instance, as tested by isRealBufferedSource; its this$0 field
     * gives the outer RealBufferedSource. Classes are found through the object's own package name,
     * so a copy of those classes under any package is handled.
     */
    public static void requestBufferedSource(Object realCall) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException
    {
        // On Q and later it returns without touching the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return;

        Package pkg = realCall.getClass().getPackage();
        if (pkg == null)
            return;

        String name = pkg.getName();

        ReflectionCache cache;
        //It's synchronized only to be sure that there will be no attempts to create cache instance twice for the same package.
        synchronized (cacheByPackage)
        {
            cache = (ReflectionCache) cacheByPackage.get(name);
            if (cache == null)
            {
                cache = new ReflectionCache();
                cache.packageName = name;
                cacheByPackage.put(name, cache);
            }
        }


        if (cache.bufferField == null)
        {
            Class realBufferedSourceClass = Class.forName(StringUtils.formatWithDefaultLocale("{0}.RealBufferedSource$1", cache.packageName));
            Field field = realBufferedSourceClass.getDeclaredField("this$0");
            field.setAccessible(true);
            cache.bufferField = field;
        }


        // Reads the outer RealBufferedSource that the inner object refers to.
        Object realBufferedSource = cache.bufferField.get(realCall);

        if (cache.bufferMethod == null)
        {
            if (cache.bufferedSourceClass == null)
                cache.bufferedSourceClass = Class.forName(StringUtils.formatWithDefaultLocale("{0}.RealBufferedSource", cache.packageName));

            cache.bufferMethod = cache.bufferedSourceClass.getMethod("buffer");
        }

        // buffer() is called only for its effect, and its result is dropped.
        cache.bufferMethod.invoke(realBufferedSource);

        Method requestMethod = null;
        // If the request method doesn't exist, the fail flag avoids further attempts to search it.
        if (!cache.reflectionFailed)
        {
            try
            {
                if (cache.requestMethod == null)
                {
                    if (cache.bufferedSourceClass == null)
                        cache.bufferedSourceClass = Class.forName(StringUtils.formatWithDefaultLocale("{0}.RealBufferedSource", cache.packageName));

                    cache.requestMethod = cache.bufferedSourceClass.getMethod("request", long.class);
                }
                requestMethod = cache.requestMethod;
            }
            catch (NoSuchMethodException e)
            {
                cache.reflectionFailed = true;
            }
        }

        if (requestMethod != null)
            requestMethod.invoke(realBufferedSource, com.jalvibex.library.c_2.v().x() + 1);
    }

    public static void reportRequest(Interceptor.Chain chain, String id)
    {
        String url = getDecodedUrl(chain.request());
        // A rejected URL produces no event at all.
        if (!NetworkFilter.isUrlAllowed(url)) {
            return;
        }

        NetworkEvent event = new NetworkEvent(id, NetworkEventType.Before.toString());
        event.url = url;

        // Stays 0 when there is no body or contentLength() throws; an unknown length of -1 goes to
        // setSize unchanged.
        long contentLength = 0;
        if (chain.request().body() != null)
        {
            Request request = chain.request();
            if (request.body() != null)
            {
                try
                {
                    contentLength = request.body().contentLength();
                }
                catch (IOException e)
                {

                }
            }
        }

        event.setSize(contentLength);

        Request request = chain.request();

        HashMap headers = headersToMap(request.headers());
        // Added from the body when the headers lack it, because OkHttp carries the request's media
        // type on the body.
        if (!headers.containsKey("Content-Type") && request.body() != null)
        {
            RequestBody body = request.body();
            if (body.contentType() != null)
            {
                headers.put("Content-Type", body.contentType().toString());
            }
        }

        NetworkEventGeneralCustom generalCustom = new NetworkEventGeneralCustom(headers);

        Headers requestHeaders = chain.request().headers();

        Request request1 = chain.request();
        // A Charset request header supplies the charset when the media type names none.
        String charsetName = requestHeaders.get("Charset");

        BodyInfo bodyInfo = null;
        try
        {
            if (request1.body() != null && request1.body().contentLength() != 0)
            {
                boolean allowUnknownContentTypes = com.jalvibex.library.c_2.v().t().q();
                MediaType type = request1.body().contentType();

                // Body text is kept only for supported content types, or for a missing type when
                // q() allows unknown ones.
                if (type != null && !NetworkFilter.isContentTypeSupported(new ContentType(type.type(), type.subtype())) ||
                        type == null && !allowUnknownContentTypes)
                    bodyInfo = BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType);
                else
                {
                    Charset charset = (type == null ? null : type.charset());
                    // Order of choice: the media type's charset, then the Charset header, then the
                    // platform default; a named but unsupported charset records UnsupportedCharset
                    // and skips the body.
                    if (charset == null)
                    {
                        if (!StringUtils.isNullOrEmpty(charsetName) && !Charset.isSupported(charsetName))
                        {
                            Logger2.logMessage("l", StringUtils.formatWithDefaultLocale("Charset {0} is not supported on Android", charsetName));
                            bodyInfo = BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedCharset);
                        }
                        else
                        {
                            charset = StringUtils.isNullOrEmpty(charsetName) ? Charset.defaultCharset() : Charset.forName(charsetName);
                        }
                    }

                    String contentEncoding = request1.headers().get("Content-Encoding");
                    // identity means unencoded; any other Content-Encoding, such as gzip, means
                    // the bytes are not plain text, so the body is skipped.
                    boolean isContentEncoded = contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");

                    // Only the unsupported-charset case has set bodyInfo by this point.
                    if (bodyInfo == null)
                    {

                        if (isContentEncoded)
                        {
                            bodyInfo = BodyInfo.fromNoBodyReason(NoBodyReason.EncodedContent);
                        }
                        else
                        {
                            // A declared length above x() is rejected without reading; an unknown
                            // length of -1 passes this test.
                            if (request1.body().contentLength() > com.jalvibex.library.c_2.v().x())
                            {
                                bodyInfo = BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);

                            } else {
                                // Math.max turns an unknown length of -1 into an initial capacity
                                // of 0.
                                ByteArrayOutputStream bodyStream = new ByteArrayOutputStream((int) Math.max(0, request1.body().contentLength()));
                                try
                                {
                                    BufferedSink output = Okio.buffer(Okio.sink(bodyStream));

                                    request1.body().writeTo(output);
                                    // The flush moves the buffered sink's bytes into bodyStream
                                    // before toByteArray reads them.
                                    output.flush();

                                    String bodyAsUnicodeString = new String(bodyStream.toByteArray(), charset);
                                    bodyInfo = BodyInfo.fromBody(bodyAsUnicodeString);
                                }
                                finally
                                {
                                    try
                                    {
                                        bodyStream.close();
                                    }
                                    catch (Exception closeException)
                                    {

                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
                bodyInfo = BodyInfo.fromNoBodyReason(NoBodyReason.None);
        }
        catch (Exception exception)
        {
            // Any failure, including an IOException from writeTo, records CantReadData so the
            // event is still sent.
            Logger2.logError("l", "Failed to read response body", exception);
            bodyInfo = BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
        }
        generalCustom.setBodyInfo(bodyInfo);

        event.custom = generalCustom;
        event.method = chain.request().method();

        if (!isWebSocket(event))
        {
            EventDispatcher.getInstance().dispatchEvent(event);
        }
    }

    public static void reportResponse(Interceptor.Chain chain, Response response, String id, Exception exception)
    {
        NetworkEvent event;

        // A null response means the call failed, so an Errors event carries the exception's text
        // instead of headers and body.
        if (response == null)
        {
            if (!NetworkFilter.isUrlAllowed(getDecodedUrl(chain.request()))) {
                return;
            }
            event = new NetworkEvent(id, NetworkEventType.Errors.toString());
            NetworkEventGeneralCustom generalCustom = new NetworkEventGeneralCustom();

            generalCustom.setError(IoUtils.fromExceptionToString(exception));
            event.custom = generalCustom;
            event.url = getDecodedUrl(chain.request());
            event.method = chain.request().method();
        }
        else
        {
            String url = getDecodedUrl(response.request());
            if (!NetworkFilter.isUrlAllowed(url)) {
                return;
            }

            // When a prior response exists, a Redirect event with the prior status and the final
            // URL is sent first, under the same id.
            if (response.priorResponse() != null && response.priorResponse().request() != null)
            {
                NetworkEvent redirect = new NetworkEvent(id, NetworkEventType.Redirect.toString());
                redirect.url = getDecodedUrl(response.request());
                redirect.status = response.priorResponse().code();
                if (response.request() != null)
                {
                    redirect.method = response.request().method();
                }
                EventDispatcher.getInstance().dispatchEvent(redirect);
            }

            // Statuses 100 to 299 count as complete; for example, 304 or 404 produce an Errors
            // event whose error is the response message.
            boolean complete = response.code() >= 100 && response.code() < 300;

            NetworkEventType type = complete ? NetworkEventType.Complete : NetworkEventType.Errors;

            event = new NetworkEvent(id, type.toString());
            // The size is -1 when the body's length is unknown.
            event.setSize(response.body() == null ? 0 : response.body().contentLength());
            event.url = url;
            HashMap<String, Object> headersToMap = headersToMap(response.headers());

            NetworkEventGeneralCustom custom = new NetworkEventGeneralCustom(headersToMap);

            BodyInfo info = buildResponseBodyInfo(response);
            custom.setBodyInfo(info);
            event.custom = custom;
            event.status = response.code();

            // A response counts as cached only when it has a cache response and no network
            // response.
            boolean isFromCache = response.networkResponse() == null && response.cacheResponse() != null;
            if (isFromCache)
                event.is_from_cache = isFromCache;

            if (!complete)
                event.error = response.message();

            if (response.request() != null)
                event.method = response.request().method();

        }

        if (!isWebSocket(event))
        {
            EventDispatcher.getInstance().dispatchEvent(event);
        }
    }

    /**
     * Matches only a String value under the exact key Upgrade, ignoring case of the value; a
     * header with several values is a List and gives false.
     */
    public static boolean isWebSocket(NetworkEvent event)
    {
        String header = "Upgrade";
        boolean ret = false;
        if (event.custom != null && event.custom.headers != null)
        {
            Object value = event.custom.headers.get(header);
            if (value instanceof String)
            {
                ret = "websocket".equalsIgnoreCase((String) value);
            }
        }

        return ret;
    }

    public static boolean isRealBufferedSource(Object call)
    {
        if (call == null)
            return false;
        // Compares the name from getSimpleClassName, so RealBufferedSource$1 under any package
        // matches.
        return "RealBufferedSource$1".equals(StringUtils.getSimpleClassName(call.getClass().getName()));
    }

    public static BodyInfo buildResponseBodyInfo(Response response)
    {
        BodyInfo bodyInfo;

        if (response.body() == null || response.body().contentLength() == 0)
        {
            bodyInfo = BodyInfo.fromNoBodyReason(NoBodyReason.None);
        }
        else
        {
            boolean allowUnknownContentTypes = com.jalvibex.library.c_2.v().t().q();
            MediaType type = response.body().contentType();

            // Unlike reportRequest, these checks return early and skip the try block below.
            if (type != null && !NetworkFilter.isContentTypeSupported(new ContentType(type.type(), type.subtype())) ||
                    type == null && !allowUnknownContentTypes)
                return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType);

            String contentEncoding = response.headers().get("Content-Encoding");
            boolean isContentEncoded = (contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity"));
            if (isContentEncoded)
                return BodyInfo.fromNoBodyReason(NoBodyReason.EncodedContent);
            try
            {
                if (response.body().contentLength() > com.jalvibex.library.c_2.v().x())
                {
                    bodyInfo = BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
                }
                else
                {
                    BufferedSource source = response.body().source();

                    Charset charSet = type == null ? null : type.charset();

                    int maxSize = com.jalvibex.library.c_2.v().x();
                    // request() buffers up to maxSize + 1 bytes without consuming them; with
                    // maxSize 1024, 1025 buffered bytes means too large. This also catches bodies
                    // of unknown length that passed the first check.
                    source.request(maxSize + 1);
                    Buffer buffer = source.buffer();
                    if (buffer.size() > maxSize)
                    {
                        bodyInfo = BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
                    }
                    else
                    {
                        if (charSet == null)
                        {
                            charSet = Charset.defaultCharset();
                        }
                        // Reading from a clone leaves the source's buffer intact for the app.
                        String bodyAsUnicodeString = buffer.clone().readString(charSet);
                        bodyInfo = BodyInfo.fromBody(bodyAsUnicodeString);
                    }
                }
            }
            catch (IOException e)
            {
                Logger2.logError("l", "Failed to read response body", e);
                bodyInfo = BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
            }
        }
        return bodyInfo;
    }

    public static String getDecodedUrl(Request request)
    {
        // Uri.decode percent-decodes the URL, and null is returned when the request or its URL is
        // missing.
        return request != null && request.url() != null ? Uri.decode(request.url().toString()) : null;
    }
}
