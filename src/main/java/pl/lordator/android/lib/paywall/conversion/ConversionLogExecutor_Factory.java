/*
 * Builds ConversionLogExecutor objects for an injection container. get() pulls a PianoApiInvoker
 * from the stored provider and hands it to newInstance, which calls the constructor, so every
 * get() yields a new executor.
 */
package pl.lordator.android.lib.paywall.conversion;

import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker;

import javax.inject.Provider;

public final class ConversionLogExecutor_Factory implements Provider {
  /**
   * The provider is stored instead of an invoker so that the invoker is fetched lazily, once for
   * each get() call.
   */
  private final Provider<PianoApiInvoker> pianoApiInvokerProvider;

  public ConversionLogExecutor_Factory(Provider<PianoApiInvoker> pianoApiInvokerProvider) {
    this.pianoApiInvokerProvider = pianoApiInvokerProvider;
  }

  public static ConversionLogExecutor_Factory create(
      Provider<PianoApiInvoker> pianoApiInvokerProvider) {
    return new ConversionLogExecutor_Factory(pianoApiInvokerProvider);
  }

  public static ConversionLogExecutor newInstance(PianoApiInvoker pianoApiInvoker) {
    return new ConversionLogExecutor(pianoApiInvoker);
  }

  @Override
  public ConversionLogExecutor get() {
    return newInstance(pianoApiInvokerProvider.get());
  }
}
