/*
 * Dagger factory whose get call builds a new JobExecutor every time, with no caching.
 */
package executors;

import dagger.internal.Factory;

import pl.lordator.android.lib.toolkit.domain.executor.implicitly.JobExecutor;

public final class JobExecutorFactory implements Factory {

    @Override
    public Object get() {
        return new JobExecutor();
    }
}
