/*
 * Supplies TermsClient objects through the javax.inject Provider contract. Each one wraps the
 * PianoApiInvoker that the single stored Provider returns when get() is called.
 */
package pl.lordator.android.lib.paywall.price;

import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker;

import javax.inject.Provider;

public final class TermsClient_Factory implements Provider<TermsClient> {
  private final Provider<PianoApiInvoker> pianoApiInvokerProvider;

  public TermsClient_Factory(Provider<PianoApiInvoker> pianoApiInvokerProvider) {
    this.pianoApiInvokerProvider = pianoApiInvokerProvider;
  }

  public static TermsClient_Factory create(Provider<PianoApiInvoker> pianoApiInvokerProvider) {
    return new TermsClient_Factory(pianoApiInvokerProvider);
  }

  public static TermsClient newInstance(PianoApiInvoker pianoApiInvoker) {
    return new TermsClient(pianoApiInvoker);
  }

  @Override
  public TermsClient get() {
    // Every call yields a fresh TermsClient, and the factory keeps no instance.
    return newInstance(pianoApiInvokerProvider.get());
  }
}
