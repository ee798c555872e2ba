/*
 * Produces AuthHeaderInterceptor instances on demand: each get pulls a PianoConfiguration from the
 * held provider at that moment and passes it to newInstance, so every call yields a new
 * interceptor. The static newInstance lets callers build one directly from a configuration they
 * already have.
 */
package pl.lordator.android.lib.paywall.api;

import pl.lordator.android.lib.paywall.piano.PianoConfiguration;

import javax.inject.Provider;

public final class AuthHeaderInterceptor_Factory implements Provider<AuthHeaderInterceptor> {
  private final Provider<PianoConfiguration> pianoConfigurationProvider;

  public AuthHeaderInterceptor_Factory(Provider<PianoConfiguration> pianoConfigurationProvider) {
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  @Override
  public AuthHeaderInterceptor get() {
    return newInstance(pianoConfigurationProvider.get());
  }

  public static AuthHeaderInterceptor_Factory create(
      Provider<PianoConfiguration> pianoConfigurationProvider) {
    return new AuthHeaderInterceptor_Factory(pianoConfigurationProvider);
  }

  public static AuthHeaderInterceptor newInstance(PianoConfiguration pianoConfiguration) {
    return new AuthHeaderInterceptor(pianoConfiguration);
  }
}
