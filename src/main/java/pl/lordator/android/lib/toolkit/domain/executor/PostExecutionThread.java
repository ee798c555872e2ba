package pl.lordator.android.lib.toolkit.domain.executor;

import rx.Scheduler;

/**
 * Thread abstraction created to change the execution context from any thread to any other thread.
 */
public interface PostExecutionThread {
	/**
	 * Scheduler on which use case results are delivered to the subscriber.
	 */
	Scheduler getScheduler();
}
