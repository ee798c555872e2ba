/*
 * Holds one Class value; default retention keeps it out of runtime reflection.
 */
package pl.lordator.android.lib.ioc.annotation;

public @interface DaggerScope {
    Class<?> value();
}
