/*
 * Supplies JobExecutor instances. create() always returns the one shared factory held by
 * InstanceHolder, while get() and newInstance() build a new JobExecutor on every call.
 */
package pl.lordator.android.lib.toolkit.domain.executor.implicitly;

import dagger.internal.Factory;

public final class JobExecutor_Factory implements Factory<JobExecutor> {
    @Override
    public JobExecutor get() {
        return newInstance();
    }

    public static JobExecutor_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static JobExecutor newInstance() {
        return new JobExecutor();
    }

    public static final class InstanceHolder {
        /**
         * Built once, when InstanceHolder is first loaded by the JVM.
         */
        private static final JobExecutor_Factory INSTANCE = new JobExecutor_Factory();

        private InstanceHolder() {}
    }
}
