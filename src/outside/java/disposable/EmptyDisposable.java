/*
 * Two-constant enum used as an empty queue resource: complete and error subscribe the observer
 * with INSTANCE, then at once signal completion or the given error. clear and dispose do nothing,
 * poll gives null, isEmpty is true and offer throws.
 */
package disposable;

import queue.QueueResource;

import stream.StreamObserver;

public enum EmptyDisposable implements QueueResource {

    INSTANCE,
    NEVER;

    EmptyDisposable() {
    }

    final public static void complete(StreamObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    final public static void error(Throwable e, StreamObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(e);
    }

    @Override
    final public int requestMode(int mode) {
        return 2;
    }

    final public void clear() {
        // ignored
    }

    final public void dispose() {
        // deliberately no op
    }

    final public boolean isDisposed() {
        // True for INSTANCE and false for NEVER; dispose never changes this.
        return this == INSTANCE;
    }

    final public boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    final public Object poll() {
        return null;  // always empty
    }

    final public boolean isEmpty() {
        return true;  // always empty
    }
}
