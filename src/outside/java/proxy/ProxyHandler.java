/*
 * Acts as the InvocationHandler of a dynamic proxy. It keeps the interface class, method cache,
 * serialize and deserialize encoders and interceptor list given at construction. Each call on the
 * proxy is handed, together with those values, to ProxyDispatcher.dispatch, and its result is
 * returned.
 */
package proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import codec.Encoder;

public final class ProxyHandler implements InvocationHandler {
    public final Class $interfaceClass;
    public final Map $methodCache;
    public final Encoder $serialize;
    public final Encoder $deserialize;
    public final List $interceptors;

    public ProxyHandler(Class interfaceClass, Map methodCache, Encoder serialize, Encoder deserialize, List interceptors) {
        $interfaceClass = interfaceClass;
        $methodCache = methodCache;
        $serialize = serialize;
        $deserialize = deserialize;
        $interceptors = interceptors;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        return ProxyDispatcher.dispatch($interfaceClass, $methodCache, $serialize, $deserialize, $interceptors, proxy, method, args);
    }
}
