/*
 * Callback contract that receives events, each tagged with a string key.
 */
package app.lifecycle;

public interface EventSink {
    void onEvent(String key, Object event);
}
