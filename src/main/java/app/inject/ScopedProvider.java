package app.inject;

import javax.inject.Provider;

/** Provider that caches the delegate's value using double-checked locking. */
public final class ScopedProvider implements Provider {

  /** Sentinel value used for double-check initialization. */
  public static final Object UNINITIALIZED = new Object();

  public volatile DelegateProvider delegate;
  public volatile Object instance;

  /**
   * A delegate that is already a ScopedProvider is returned as is rather than wrapped in a second
   * cache.
   */
  public static Provider create(DelegateProvider delegate) {
    if ((Object) delegate instanceof ScopedProvider) {
      return delegate;
    }
    ScopedProvider scopedProvider = new ScopedProvider();
    // Start at the UNINITIALIZED sentinel, compared by identity in get(), so a delegate that
    // returns null still has its result cached.
    scopedProvider.instance = UNINITIALIZED;
    scopedProvider.delegate = delegate;
    return scopedProvider;
  }

  @Override
  public final Object get() {
    // This read takes no lock, so once a value is stored, later calls return without
    // synchronizing.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Read again under the lock, because another thread may have stored a value after the
        // unlocked check.
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          Object currentInstance = instance;
          // A value stored while the delegate ran means the delegate re-entered this provider.
          boolean reentranceDetected = currentInstance != UNINITIALIZED && currentInstance != result;
          // A recursive call that stored the same object is accepted; only a different object
          // throws.
          if (reentranceDetected) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + currentInstance
                            + " & "
                            + result
                            + ". This is likely due to a circular dependency.");
          }

          instance = result;
          // The delegate is not needed once the value is cached.
          delegate = null;
        }
      }
    }
    return result;
  }


}
