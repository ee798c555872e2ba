/*
 * Untyped one-argument function that maps an Object to an Object.
 */
package functions;

public interface Function2 {
    Object apply(Object v);
}
