/*
 * Adds the shared Singletons instance to the constants inherited from Defaults.
 */
package app.model;

public interface DefaultsHolder extends Defaults {
    public static final Singletons SINGLETONS = Singletons.INSTANCE;
}
