/*
 * Untyped boolean test over a single Object argument.
 */
package functions;

public interface Predicate {
    boolean test(Object v);
}
