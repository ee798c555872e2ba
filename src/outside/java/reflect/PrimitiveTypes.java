/*
 * Holds one shared set built by SetUtils.setOf: the eight boxed primitive classes, the eight
 * primitive array types, Class and String.
 */
package reflect;

import java.util.Set;

import collections.SetUtils;

public abstract class PrimitiveTypes {

   final static public Set primitiveTypes = SetUtils.setOf(new Class[]{Integer.class, Character.class, Byte.class, Long.class, Short.class, Boolean.class, Double.class, Float.class, int[].class, char[].class, byte[].class, long[].class, short[].class, boolean[].class, double[].class, float[].class, Class.class, String.class});
}
