package lazy.singletons;

import components.ThirdComponent;

/**
 * Holds the one ThirdComponent, created when this class is first initialized.
 */
public abstract class ThirdSingleton {
    public static final ThirdComponent instance = new ThirdComponent();
}
