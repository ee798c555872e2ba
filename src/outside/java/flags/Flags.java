/*
 * Holds a singleton that is created only after LibraryInit.ensureInitialized() has run at class
 * load.
 */
package flags;

import support.LibraryInit;

public final class Flags {

    public static final Flags INSTANCE;

    static {
        LibraryInit.ensureInitialized();
        INSTANCE = new Flags();
    }
}
