/*
 * Callable that maps kinds 0 to 3 to the shared First, Second, Third and Fourth component
 * instances. Any other kind gets a fresh empty ArrayList with capacity 16 on every call.
 */
package lazy.singletons;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class LazyFactory implements Callable {
    public final int kind;

    public LazyFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return FirstSingleton.instance;
            case 1:
                return SecondSingleton.instance;
            case 2:
                return ThirdSingleton.instance;
            case 3:
                return FourthSingleton.instance;
            default:
                return new ArrayList(16);
        }
    }
}
