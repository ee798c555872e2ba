/*
 * Passes LazyFactory callables for kinds 3, 0 and 1 to c_2.d and stores each returned
 * ConnectionTracker. These fields are set in textual order, and only then does the static block
 * make the same call for kind 2 without storing the result.
 */
package lazy.singletons;

import components.ComponentState;

import tracking.ConnectionTracker;

public abstract class LazyRegistry {
    public static final ConnectionTracker lazyFourth = com.bumptech.glide.c_2.d(new LazyFactory(3));
    public static final ConnectionTracker lazyFirst = com.bumptech.glide.c_2.d(new LazyFactory(0));
    public static final ConnectionTracker lazySecond = com.bumptech.glide.c_2.d(new LazyFactory(1));

    static {
        // Reading the field initializes ComponentState; the value itself is unused.
        int state = ComponentState.value;
        com.bumptech.glide.c_2.d(new LazyFactory(2));
    }
}
