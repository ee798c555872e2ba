/*
 * Holds a set of disposables and disposes all of them together once. The set is guarded by the
 * object's lock, and the volatile flag lets remove and dispose return early without locking after
 * disposal.
 */
package disposables;

import errors.CompositeException;

import java.util.ArrayList;
import java.util.HashSet;

import reactive.Disposable;

public final class CompositeDisposable implements Disposable {
  public HashSet<Disposable> disposables;

  public volatile boolean disposed;

  public final void remove(Disposable disposable) {
    boolean removed;
    if (this.disposed) {
      return;
    }
    synchronized (this) {
      if (this.disposed || this.disposables == null) {
        return;
      }
      removed = this.disposables.remove(disposable);
    }
    // The removed item is disposed outside the lock, and only when it was really in the set.
    if (removed) {
      disposable.dispose();
    }
  }

  public final void dispose() {
    if (this.disposed) {
      return;
    }
    HashSet<Disposable> toDispose;
    synchronized (this) {
      if (this.disposed) {
        return;
      }
      this.disposed = true;
      toDispose = this.disposables;
      // Clearing the set under the lock leaves later calls nothing to dispose, so this object
      // disposes each item at most once.
      this.disposables = null;
    }
    if (toDispose != null) {
      ArrayList errors = null;
      for (Disposable disposable : toDispose) {
        try {
          disposable.dispose();
        } catch (Throwable error) {
          if (errors == null) {
            errors = new ArrayList();
          }
          errors.add(error);
        }
      }
      // Every item is tried first. A single failure is rethrown as it is, or wrapped if checked,
      // and two or more failures become one CompositeException.
      if (errors != null && !errors.isEmpty()) {
        if (errors.size() == 1) {
          Throwable error = (Throwable)errors.get(0);
          if (error instanceof RuntimeException) {
            throw (RuntimeException)error;
          }
          if (error instanceof Error) {
            throw (Error)error;
          }
          throw new RuntimeException(error);
        }
        throw new CompositeException(errors);
      }
    }
  }
}
