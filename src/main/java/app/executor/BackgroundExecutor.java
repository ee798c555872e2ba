package app.executor;

import java.util.concurrent.Executor;

/**
 * Marker type that adds no methods, so any Executor implementation can declare it.
 */
public interface BackgroundExecutor extends Executor {
}
