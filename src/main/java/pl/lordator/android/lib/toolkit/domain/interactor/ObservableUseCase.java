package pl.lordator.android.lib.toolkit.domain.interactor;

import pl.lordator.android.lib.toolkit.domain.executor.PostExecutionThread;
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Abstract class for a Use Case (Interactor in terms of Clean Architecture).
 * This interface represents a execution unit for different use cases (this means any use case
 * in the application should implement this contract).
 *
 * Each use case is executed on the ThreadExecutor, and the result is
 * observed on the PostExecutionThread scheduler.
 *
 * @param <T> the return value expected from the use case
 * @param <P> Params passed to the use case
 */
public abstract class ObservableUseCase<T, P> {

	private final ThreadExecutor threadExecutor;
	private final PostExecutionThread postExecutionThread;

	public ObservableUseCase(ThreadExecutor threadExecutor,
	                         PostExecutionThread postExecutionThread) {
		this.threadExecutor = threadExecutor;
		this.postExecutionThread = postExecutionThread;
	}

	/**
	 * Builds an {@link Observable} which will be used when executing the current UseCase.
	 */
	public abstract Observable<T> action(P params);

	/**
	 * Executes the current use case.
	 */
	@SuppressWarnings("unchecked")
	public Observable<T> call(P params) {
		// action() runs synchronously on the caller's thread. Only the returned Observable gets
		// the schedulers applied, so work done inside action() itself is not moved.
		Observable<T> observable = action(params);
		return execute(observable);
	}

	private Observable<T> execute(Observable<T> observable) {
		// Nothing subscribes here. The caller owns the returned subscription and must unsubscribe
		// it, since unlike UseCase no subscription is stored.
		return observable
			.subscribeOn(Schedulers.from(threadExecutor))
			.observeOn(postExecutionThread.getScheduler());
	}
}
