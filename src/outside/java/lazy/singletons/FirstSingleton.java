/*
 * Holds one shared FirstComponent, created when this class is first initialized.
 */
package lazy.singletons;

import components.FirstComponent;

public abstract class FirstSingleton {
    public static final FirstComponent instance = new FirstComponent();
}
