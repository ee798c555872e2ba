/*
 * Provides one shared, stateless EmptyHolder instance through a public constant.
 */
package app.model;

public final class EmptyHolder {
    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
