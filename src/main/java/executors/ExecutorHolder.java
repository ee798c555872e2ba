/*
 * Keeps one shared JobExecutorFactory instance for static access.
 */
package executors;

public abstract class ExecutorHolder {
    public static final JobExecutorFactory jobExecutorFactory = new JobExecutorFactory();
}
