/*
 * Acts as the lazily created singleton through which captured network activity is reported. Each
 * post method and onRequestResult returns at once when t() is null, forwards to its event helper
 * only when t().n() is true, and logs rather than throws on failure. dispatchEvent hands a
 * finished event either straight to r().f or to an installed filter. It is also a
 * URLStreamHandlerFactory that, for http and https only, builds a CapturingUrlStreamHandler
 * holding the original and secondary handlers and their openConnection methods, found by
 * reflection.
 */
package network.capture;

import com.jalvibex.library.network.NetworkEventFilter;
import com.jalvibex.library.network.data.BufferInfo;
import com.jalvibex.library.network.data.JalvibexNetworkEventImpl;
import com.jalvibex.library.network.data.NetworkEventType;
import com.jalvibex.library.serverapi.data.event.NetworkEvent;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;

import material.shape.GenericDispatcher;

import okhttp3.Interceptor;
import okhttp3.Response;

import app.lifecycle.TraceSource;

import urlconnection.UrlConnectionEvents;

import app.util2.Logger2;
import app.util2.ReflectionUtil;

public final class EventDispatcher implements TraceSource, URLStreamHandlerFactory
{
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile EventDispatcher instance;

    /**
     * Read each time createURLStreamHandler builds a handler, so a change affects only handlers
     * built afterwards.
     */
    public URLStreamHandler originalHandler;
    public URLStreamHandler secondaryHandler;

    /**
     * Guards the read of eventFilter in dispatchEvent.
     */
    public final Object filterLock = new Object();
    public NetworkEventFilter eventFilter;
    public boolean initialized;

    public final UrlConnectionEvents connectionEvents = new UrlConnectionEvents(11);
    public final NetworkEventBuilder builder = new NetworkEventBuilder();
    public final com.bumptech.glide.e_2 pool = new com.bumptech.glide.e_2(1);
    public final WebViewEvents webViewEvents = new WebViewEvents();
    public final WebSocketEvents eventHelper = new WebSocketEvents();
    public final GenericDispatcher cache = new GenericDispatcher(8);

    @Override
    public HashMap getTraceEvents()
    {
        // Returns no trace events, and the two enable and disable methods below do nothing.
        return null;
    }

    @Override
    public void enableEvents()
    {
    }

    @Override
    public void disableEvents()
    {
    }

    public static EventDispatcher getInstance()
    {
        if (instance == null)
        {
            synchronized (EventDispatcher.class)
            {
                if (instance == null)
                {
                    instance = new EventDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     * Reads the private handler field of a freshly built URL to get the handler the runtime picked
     * for that protocol; any failure, such as a malformed spec or a runtime without that field, is
     * logged and returns null.
     */
    public static URLStreamHandler getDefaultUrlStreamHandler(String spec)
    {
        try
        {
            URL url = new URL(spec);
            Class urlClass = url.getClass();
            Field declaredField = urlClass.getDeclaredField("handler");
            declaredField.setAccessible(true);
            return (URLStreamHandler) declaredField.get(url);
        }
        catch (Exception e)
        {
            Logger2.logError("i", "Failed to get standard URLStreamHandler for ".concat(spec), e);
            return null;
        }
    }


    public void postBeforeEvent(HttpURLConnection connection, String url)
    {
        if (com.jalvibex.library.c_2.v().t() == null)
            return;

        try
        {
            if (com.jalvibex.library.c_2.v().t().n())
                connectionEvents.reportBefore(connection, url);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger2.logError("i", "postBeforeEvent() method failed", e);
        }
    }

    public void postCompleteEvent(HttpURLConnection connection, BufferInfo responseBodyInfo, Exception exception, String url)
    {
        if (com.jalvibex.library.c_2.v().t() == null)
            return;

        try
        {
            if (com.jalvibex.library.c_2.v().t().n())
                connectionEvents.reportComplete(connection, responseBodyInfo, exception, url);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger2.logError("i", "postCompleteEvent() method failed", e);
        }
    }

    public void postWebViewLoadEvent(NetworkEventType type, String url, String id)
    {
        if (com.jalvibex.library.c_2.v().t() == null)
            return;

        try
        {
            if (com.jalvibex.library.c_2.v().t().n())
                webViewEvents.postLoadEvent(type, url, id);
        }
        catch (Exception | OutOfMemoryError e)
        {
            Logger2.logError("i", "postWebViewLoadEvent() method failed", e);
        }
    }

    public void dispatchEvent(NetworkEvent event)
    {
        NetworkEventFilter filter;
        synchronized (filterLock)
        {
            // The filter is copied under the lock and used outside it, so the filter runs without
            // holding filterLock.
            filter = eventFilter;
        }
        // Events already marked as filtered, and every event when no filter is set, go straight to
        // r().f; otherwise the filter gets the event wrapped in a JalvibexNetworkEventImpl along
        // with the shared cache.
        if (filter == null || event.isFiltered)
        {
            com.jalvibex.library.c_2.v().r().f(event);
            return;
        }

        filter.filter(new JalvibexNetworkEventImpl(event), cache);
    }

    /**
     * Called by the interceptor with either a response or an exception, and forwards both to
     * builder.reportResponse.
     */
    public void onRequestResult(Interceptor.Chain chain, Response response, String id, Exception e)
    {
        if (com.jalvibex.library.c_2.v().t() == null)
            return;

        try
        {
            if (com.jalvibex.library.c_2.v().t().n())
            {
                builder.reportResponse(chain, response, id, e);
            }
        }
        catch (Exception | OutOfMemoryError ex)
        {
            Logger2.logError("i", "postCompleteEvent() method failed", ex);
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol)
    {
        // Returning null for other protocols leaves them to the runtime's default handlers.
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol))
            return null;

        URLStreamHandler secondary = secondaryHandler;
        URLStreamHandler original = originalHandler;
        CapturingUrlStreamHandler handler = new CapturingUrlStreamHandler();
        handler.secondaryHandler = secondary;
        handler.originalHandler = original;

        // When a lookup fails, the original handler uses the secondary handler's method
        Class[] urlParams = {URL.class};
        try
        {
            // openConnection is protected on URLStreamHandler, so each method found needs
            // setAccessible. If the secondary lookup itself throws, both fields stay null, since
            // the fallback copies a null method; if only the original lookup throws, the original
            // gets the secondary's method.
            handler.secondaryOpenConnection = ReflectionUtil.findMethod(null, secondary.getClass(), urlParams);
            handler.secondaryOpenConnection.setAccessible(true);
            handler.originalOpenConnection = ReflectionUtil.findMethod(null, original.getClass(), urlParams);
            handler.originalOpenConnection.setAccessible(true);
        }
        catch (NoSuchMethodException e)
        {
            if (secondary != null)
                handler.originalOpenConnection = handler.secondaryOpenConnection;
        }

        // The same lookup and fallback repeat for the variant that takes a URL and a Proxy;
        // primary is simply the secondary handler read back from the new object.
        URLStreamHandler primary = handler.secondaryHandler;
        Class[] proxyParams = {URL.class, Proxy.class};
        try
        {
            handler.secondaryOpenConnectionWithProxy = ReflectionUtil.findMethod(null, primary.getClass(), proxyParams);
            handler.secondaryOpenConnectionWithProxy.setAccessible(true);
            handler.originalOpenConnectionWithProxy = ReflectionUtil.findMethod(null, handler.originalHandler.getClass(), proxyParams);
            handler.originalOpenConnectionWithProxy.setAccessible(true);
        }
        catch (NoSuchMethodException e)
        {
            if (primary != null)
                handler.originalOpenConnectionWithProxy = handler.secondaryOpenConnectionWithProxy;
        }
        // A new handler object is built on every call.
        return handler;
    }
}
