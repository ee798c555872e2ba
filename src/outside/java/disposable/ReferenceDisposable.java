/*
 * AtomicReference used as a disposable: dispose passes the reference itself to
 * DisposalHelper.dispose, and isDisposed asks DisposalHelper about the value it currently holds.
 */
package disposable;

import java.util.concurrent.atomic.AtomicReference;

import resource.DisposableResource;

public final class ReferenceDisposable extends AtomicReference implements DisposableResource {

    private static final long serialVersionUID = -754898800686245608L;

    final public void dispose() {
        DisposalHelper.dispose(this);
    }

    final public boolean isDisposed() {
        return DisposalHelper.isDisposed((DisposableResource) this.get());
    }
}
