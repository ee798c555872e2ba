/*
 * Supplies PianoQueryParametersInterceptor objects through the javax.inject Provider contract.
 * Each one is built from the PianoConfiguration that the single Provider returns when get() is
 * called.
 */
package pl.lordator.android.lib.paywall.piano.api;

import pl.lordator.android.lib.paywall.piano.PianoConfiguration;

import javax.inject.Provider;

public final class PianoQueryParametersInterceptor_Factory implements Provider<PianoQueryParametersInterceptor> {
  private final Provider<PianoConfiguration> pianoConfigurationProvider;

  public PianoQueryParametersInterceptor_Factory(
      Provider<PianoConfiguration> pianoConfigurationProvider) {
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  public static PianoQueryParametersInterceptor_Factory create(
      Provider<PianoConfiguration> pianoConfigurationProvider) {
    return new PianoQueryParametersInterceptor_Factory(pianoConfigurationProvider);
  }

  public static PianoQueryParametersInterceptor newInstance(
      PianoConfiguration pianoConfiguration) {
    return new PianoQueryParametersInterceptor(pianoConfiguration);
  }

  @Override
  public PianoQueryParametersInterceptor get() {
    // Asks for the configuration again on each call and always constructs a fresh interceptor. No
    // instance is cached here.
    return newInstance(pianoConfigurationProvider.get());
  }
}
