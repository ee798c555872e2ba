/*
 * Declares a single two-symbol test, so it can be a lambda target.
 */
package app.model;

import elements.Symbol;

public interface Matcher {
    boolean matches(Symbol first, Symbol second);
}
