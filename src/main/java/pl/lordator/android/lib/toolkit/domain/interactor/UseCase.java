package pl.lordator.android.lib.toolkit.domain.interactor;

import rx.subscriptions.BooleanSubscription;

import pl.lordator.android.lib.toolkit.domain.executor.PostExecutionThread;
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Abstract class for a UseCase.
 * This interface represents a execution unit for different use cases (this means any use case
 * in the application should implement this contract).
 *
 * Each use case is executed on the ThreadExecutor, and the result is
 * observed on the PostExecutionThread scheduler.
 *
 */
@SuppressWarnings("unused")
public abstract class UseCase {

	/**
	 * Starts as an empty subscription so that calling unsubscribe() before the first execute() does
	 * not hit null.
	 */
	private Subscription subscription = new BooleanSubscription();
	private final ThreadExecutor threadExecutor;
	private final PostExecutionThread postExecutionThread;

	public UseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
		this.threadExecutor = threadExecutor;
		this.postExecutionThread = postExecutionThread;
	}

	/**
	 * Builds an {@link Observable} which will be used when executing the current UseCase
	 */
	public abstract Observable buildUseCaseObservable(Object... args);

	/**
	 * Returns Observable without doing anything with it. It gives possibility to use it without
	 * Passing observable to specific ThreadExecutor and without subscribing.
	 * Works just like {@link #buildUseCaseObservable(Object...)}
	 */
	public Observable bareObservable(Object... objects) {
		// Bypasses both executors and leaves the stored subscription untouched.
		return buildUseCaseObservable(objects);
	}

	/**
	 * Executes the current use case.
	 *
	 * @param args Used to transfer arguments to the operator
	 */
	@SuppressWarnings("unchecked")
	public void execute(Subscriber useCaseSubscriber, Object... args) {
		// Each call overwrites the stored subscription. An earlier run stays active but can no
		// longer be cancelled through unsubscribe().
		final Observable observable = this.buildUseCaseObservable(args);
		this.subscription = observable
			.subscribeOn(Schedulers.from(this.threadExecutor))
			.observeOn(this.postExecutionThread.getScheduler())
			.subscribe(useCaseSubscriber);
	}

	@SuppressWarnings("ConstantConditions")
	public void unsubscribe() {
		// Cancels only the most recent execute() run.
		if (!this.subscription.isUnsubscribed())
			this.subscription.unsubscribe();
	}
}
