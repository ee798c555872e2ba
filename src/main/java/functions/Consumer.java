/*
 * Untyped callback that takes one Object and returns nothing.
 */
package functions;

public interface Consumer {
    void accept(Object v);
}
