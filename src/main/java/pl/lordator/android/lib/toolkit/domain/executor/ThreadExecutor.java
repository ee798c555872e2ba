package pl.lordator.android.lib.toolkit.domain.executor;

import java.util.concurrent.Executor;

/**
 * The executor the use cases run their work on (subscribeOn). Adds no methods to Executor.
 */
public interface ThreadExecutor extends Executor {
}
