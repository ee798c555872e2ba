/*
 * Subscriber base that ignores emitted items and completion and only logs errors, so subclasses
 * override just the callbacks they need.
 */
package pl.lordator.android.lib.toolkit.domain.executor;

import pl.lordator.android.lib.toolkit.basic.L;

import rx.Subscriber;

/**
 * Default subscriber.
 * Just logs the error thrown.
 */
@SuppressWarnings("unused")
public class DefaultSubscriber<T> extends Subscriber<T> {

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		L.e("Error in DefaultSubscriber ", e);
	}

	@Override
	public void onNext(T t) {
	}
}
