/*
 * Holds one shared Singletons instance and one shared Tracker.
 */
package app.model;

public final class Singletons {
    public static final Singletons INSTANCE = new Singletons();
    public static final Tracker CONNECTION_TRACKER = new Tracker();
}
