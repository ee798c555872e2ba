/*
 * Supplies PianoApiInvoker objects through the javax.inject Provider contract. It holds one
 * Provider for each of the five constructor arguments: the PianoConfiguration plus the user-agent,
 * HTTP logging, auth-header and query-parameter interceptors. Each get() pulls one value from
 * every Provider, in constructor order, and passes them to newInstance, which calls the
 * constructor directly.
 */
package pl.lordator.android.lib.paywall.piano.api;

import okhttp3.logging.HttpLoggingInterceptor;

import pl.lordator.android.lib.module.UserAgentInterceptor;
import pl.lordator.android.lib.paywall.api.AuthHeaderInterceptor;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;

import javax.inject.Provider;

/**
 * The only state is the final Provider fields, so one factory can serve any number of get() calls.
 * Whether the dependencies are shared or fresh is decided by the Providers, not here.
 */
public final class PianoApiInvoker_Factory implements Provider<PianoApiInvoker> {
  private final Provider<PianoConfiguration> pianoConfigurationProvider;

  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<PianoQueryParametersInterceptor> pianoQueryParametersInterceptorProvider;

  /**
   * The Providers are stored without null checks, so a null one only fails, with a
   * NullPointerException, once get() reaches it.
   */
  public PianoApiInvoker_Factory(
      Provider<PianoConfiguration> pianoConfigurationProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<PianoQueryParametersInterceptor> pianoQueryParametersInterceptorProvider) {
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.pianoQueryParametersInterceptorProvider = pianoQueryParametersInterceptorProvider;
  }

  /**
   * Static entry point equal to the constructor. It builds a new factory on each call rather than
   * caching one.
   */
  public static PianoApiInvoker_Factory create(
      Provider<PianoConfiguration> pianoConfigurationProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<PianoQueryParametersInterceptor> pianoQueryParametersInterceptorProvider) {
    return new PianoApiInvoker_Factory(pianoConfigurationProvider, userAgentInterceptorProvider, httpLoggingInterceptorProvider, authHeaderInterceptorProvider, pianoQueryParametersInterceptorProvider);
  }

  /**
   * Bypasses the Providers entirely, for callers that already hold concrete values. The parameter
   * order must match the PianoApiInvoker constructor.
   */
  public static PianoApiInvoker newInstance(PianoConfiguration pianoConfiguration,
      UserAgentInterceptor userAgentInterceptor, HttpLoggingInterceptor httpLoggingInterceptor,
      AuthHeaderInterceptor authHeaderInterceptor,
      PianoQueryParametersInterceptor pianoQueryParametersInterceptor) {
    return new PianoApiInvoker(pianoConfiguration, userAgentInterceptor, httpLoggingInterceptor, authHeaderInterceptor, pianoQueryParametersInterceptor);
  }

  @Override
  public PianoApiInvoker get() {
    // Java evaluates these arguments left to right, so the configuration is requested first and
    // the query-parameter interceptor last. A new PianoApiInvoker is built on every call.
    return newInstance(pianoConfigurationProvider.get(), userAgentInterceptorProvider.get(), httpLoggingInterceptorProvider.get(), authHeaderInterceptorProvider.get(), pianoQueryParametersInterceptorProvider.get());
  }
}
