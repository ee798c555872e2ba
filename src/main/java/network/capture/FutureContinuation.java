/*
 * Bridges Kotlin coroutines to Java futures: the result object passed to resumeWith becomes the
 * value of the wrapped CompletableFuture, and the context is always empty.
 */
package network.capture;

import java.util.concurrent.CompletableFuture;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class FutureContinuation implements Continuation<Object> {
    public final CompletableFuture future;

    public FutureContinuation(CompletableFuture future) {
        this.future = future;
    }

    public static FutureContinuation create() {
        return new FutureContinuation(new CompletableFuture<>());
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        // If complete throws, that exception becomes the future's failure instead of escaping to
        // the resumer.
        try {
            future.complete(result);
        } catch (Exception ex) {
            future.completeExceptionally(ex);
        }
    }
}
