/*
 * Holds one shared EmptyHandler, created once during class initialization.
 */
package empty;

public abstract class EmptyHolder {
    public static final EmptyHandler instance;

    static {
        EmptyHandler emptyHandler;
        emptyHandler = new EmptyHandler();
        instance = emptyHandler;
    }
}
