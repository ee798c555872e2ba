package app.executor;

import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

/**
 * Marker type that adds no methods to ThreadExecutor, so any Executor implementation can declare it.
 */
public interface BackgroundExecutor extends ThreadExecutor {
}
