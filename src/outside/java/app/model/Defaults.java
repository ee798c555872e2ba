/*
 * Exposes the shared Tracker from Singletons as a constant interface field.
 */
package app.model;

public interface Defaults {
    public static final Tracker instance = createTracker();

    public static Tracker createTracker() {
        return Singletons.CONNECTION_TRACKER;
    }
}
