/*
 * Holds one package's reflective lookups so they are resolved once and reused, plus a flag noting
 * that the request method was not found.
 */
package network.capture;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionCache
{
    public String packageName;
    public Class bufferedSourceClass;
    public Field bufferField;
    public Method bufferMethod;
    public Method requestMethod;
    public boolean reflectionFailed;
}
