package pl.lordator.android.lib.toolkit.domain.interactor;

import pl.lordator.android.lib.toolkit.domain.executor.PostExecutionThread;
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;

/**
 * Kind of UseCase that gives possibility to subscribe with a typed Subscriber.
 *
 * Keep in mind, that {@link #buildUseCaseObservable(Object...)} have
 * to return an {@link Observable} that will be used.
 */
public abstract class TypedUseCase<T> extends UseCase {

	public TypedUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
		super(threadExecutor, postExecutionThread);
	}

	/**
	 * Returns Observable without doing anything with it. It gives possibility to use it without
	 * Passing observable to specific ThreadExecutor and without subscribing.
	 * Works just like {@link #buildUseCaseObservable(Object...)}
	 */
	@SuppressWarnings({"unchecked", "unused"})
	@Override
    public Observable<T> bareObservable(Object... args) {
        // Only narrows the return type to Observable<T>; the behaviour is inherited unchanged.
        return super.bareObservable(args);
    }

	/**
	 * Builds an {@link Observable} which will be used when executing the current UseCase.
	 *
	 * @param args Used to transfer arguments to the operator
	 */
	@Override
	public abstract Observable<T> buildUseCaseObservable(Object... args);

	/**
	 * Deprecated because the raw Subscriber compiles against any item type; executeTyped lets the
	 * compiler check that it matches T.
	 */
	@Override
	@Deprecated
	public void execute(Subscriber useCaseSubscriber, Object... args) {
		super.execute(useCaseSubscriber, args);
	}

	/**
	 * A similar method to {@link #execute(Subscriber, Object...)}, but does not need to be deprecated,
	 * because it uses a typed Subscriber.
	 */
	@SuppressWarnings("unused")
	public void executeTyped(Subscriber<T> useCaseSubscriber, Object... args) {
		// Takes the same path as execute, so it also replaces the subscription that
		// UseCase.unsubscribe() cancels.
		super.execute(useCaseSubscriber, args);
	}
}
