package lazy.singletons;

import components.SecondComponent;

/**
 * Holds the one SecondComponent, created when this class is first initialized.
 */
public abstract class SecondSingleton {
    public static final SecondComponent instance = new SecondComponent();
}
