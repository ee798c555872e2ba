/*
 * Untyped two-argument function: two Objects in, one Object out.
 */
package functions;

public interface BiFunction {
    Object apply(Object v, Object v1);
}
