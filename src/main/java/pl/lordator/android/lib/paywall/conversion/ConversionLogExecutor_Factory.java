package pl.lordator.android.lib.paywall.conversion;

import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker;

import xb.a_2;

public final class ConversionLogExecutor_Factory implements a_2 {
  private final a_2<PianoApiInvoker> pianoApiInvokerProvider;

  public ConversionLogExecutor_Factory(a_2<PianoApiInvoker> pianoApiInvokerProvider) {
    this.pianoApiInvokerProvider = pianoApiInvokerProvider;
  }

  public static ConversionLogExecutor_Factory create(
      a_2<PianoApiInvoker> pianoApiInvokerProvider) {
    return new ConversionLogExecutor_Factory(pianoApiInvokerProvider);
  }

  public static ConversionLogExecutor newInstance(PianoApiInvoker pianoApiInvoker) {
    return new ConversionLogExecutor(pianoApiInvoker);
  }

  /**
   * Resolves the PianoApiInvoker on each call and wraps it in a new ConversionLogExecutor; no
   * executor is kept between calls.
   */
  @Override
  public ConversionLogExecutor get() {
    return newInstance(pianoApiInvokerProvider.get());
  }
}
