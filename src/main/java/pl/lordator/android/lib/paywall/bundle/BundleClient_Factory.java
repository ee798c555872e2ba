/*
 * Creates a new BundleClient on every get, resolving the PianoApiInvoker provider at that time
 * rather than when the factory is built. create and newInstance are static shortcuts for building
 * the factory and the client directly.
 */
package pl.lordator.android.lib.paywall.bundle;

import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker;

import javax.inject.Provider;

public final class BundleClient_Factory implements Provider<BundleClient> {
  private final Provider<PianoApiInvoker> pianoApiInvokerProvider;

  public BundleClient_Factory(Provider<PianoApiInvoker> pianoApiInvokerProvider) {
    this.pianoApiInvokerProvider = pianoApiInvokerProvider;
  }

  @Override
  public BundleClient get() {
    return newInstance(pianoApiInvokerProvider.get());
  }

  public static BundleClient_Factory create(
      Provider<PianoApiInvoker> pianoApiInvokerProvider) {
    return new BundleClient_Factory(pianoApiInvokerProvider);
  }

  public static BundleClient newInstance(PianoApiInvoker pianoApiInvoker) {
    return new BundleClient(pianoApiInvoker);
  }
}
