/*
 * Holds one shared FourthComponent, created when this class is first initialized.
 */
package lazy.singletons;

import components.FourthComponent;

public abstract class FourthSingleton {
    public static final FourthComponent instance = new FourthComponent();
}
