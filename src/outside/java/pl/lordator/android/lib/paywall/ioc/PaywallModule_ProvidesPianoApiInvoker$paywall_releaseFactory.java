/*
 * Produces a PianoApiInvoker from a PianoConfiguration and four interceptors:
 * UserAgentInterceptor, OkHttp's HttpLoggingInterceptor, AuthHeaderInterceptor and
 * PianoQueryParametersInterceptor. Each is resolved from its a_2 source when get() runs and
 * handed, with the PaywallModule, to the static helper, which calls the module and rejects null.
 * How the interceptors are combined is decided inside the module method, not here; this class only
 * fixes the order in which they are fetched.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import okhttp3.logging.HttpLoggingInterceptor;

import pl.lordator.android.lib.module.UserAgentInterceptor;
import pl.lordator.android.lib.paywall.api.AuthHeaderInterceptor;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker;
import pl.lordator.android.lib.paywall.piano.api.PianoQueryParametersInterceptor;

import xb.a_2;

public final class PaywallModule_ProvidesPianoApiInvoker$paywall_releaseFactory implements a_2 {
  private final PaywallModule module;

  private final a_2<PianoConfiguration> pianoConfigurationProvider;

  private final a_2<UserAgentInterceptor> userAgentInterceptorProvider;

  /**
   * HttpLoggingInterceptor comes from OkHttp's logging package; like the other sources, it is
   * resolved on each get() and not cached here.
   */
  private final a_2<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final a_2<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final a_2<PianoQueryParametersInterceptor> pianoQueryParametersInterceptorProvider;

  /**
   * Stores the five sources and the module without checks; a null one surfaces as a
   * NullPointerException on get().
   */
  public PaywallModule_ProvidesPianoApiInvoker$paywall_releaseFactory(PaywallModule module,
      a_2<PianoConfiguration> pianoConfigurationProvider,
      a_2<UserAgentInterceptor> userAgentInterceptorProvider,
      a_2<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      a_2<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      a_2<PianoQueryParametersInterceptor> pianoQueryParametersInterceptorProvider) {
    this.module = module;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.pianoQueryParametersInterceptorProvider = pianoQueryParametersInterceptorProvider;
  }

  /**
   * Fetch order is configuration, user agent, logging, auth header, then query parameters; a
   * throwing source stops the chain before the module is called.
   */
  @Override
  public PianoApiInvoker get() {
    return providesPianoApiInvoker$paywall_release(module, pianoConfigurationProvider.get(), userAgentInterceptorProvider.get(), httpLoggingInterceptorProvider.get(), authHeaderInterceptorProvider.get(), pianoQueryParametersInterceptorProvider.get());
  }

  public static PaywallModule_ProvidesPianoApiInvoker$paywall_releaseFactory create(
      PaywallModule module, a_2<PianoConfiguration> pianoConfigurationProvider,
      a_2<UserAgentInterceptor> userAgentInterceptorProvider,
      a_2<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      a_2<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      a_2<PianoQueryParametersInterceptor> pianoQueryParametersInterceptorProvider) {
    return new PaywallModule_ProvidesPianoApiInvoker$paywall_releaseFactory(module, pianoConfigurationProvider, userAgentInterceptorProvider, httpLoggingInterceptorProvider, authHeaderInterceptorProvider, pianoQueryParametersInterceptorProvider);
  }

  /**
   * Static path for callers that hold resolved objects; a null module result becomes a
   * NullPointerException with the quoted message, so get() never returns null.
   */
  public static PianoApiInvoker providesPianoApiInvoker$paywall_release(PaywallModule instance,
      PianoConfiguration pianoConfiguration, UserAgentInterceptor userAgentInterceptor,
      HttpLoggingInterceptor httpLoggingInterceptor,
      AuthHeaderInterceptor authHeaderInterceptor,
      PianoQueryParametersInterceptor pianoQueryParametersInterceptor) {
    return Objects.requireNonNull(instance.providesPianoApiInvoker$paywall_release(pianoConfiguration, userAgentInterceptor, httpLoggingInterceptor, authHeaderInterceptor, pianoQueryParametersInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
