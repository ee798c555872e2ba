/*
 * Builds PianoApi instances by pulling a PaywallConfiguration and an InterceptorFactory from two
 * stored providers and passing them to the PianoApi constructor. Each get() constructs a new
 * PianoApi, and no scope is recorded in the metadata; the static newInstance lets callers
 * construct one directly from ready values.
 */
package pl.lordator.android.lib.paywall.piano.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.interceptor.InterceptorFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PianoApi_Factory implements Factory<PianoApi> {
  private final Provider<PaywallConfiguration> paywallConfigurationProvider;

  private final Provider<InterceptorFactory> interceptorFactoryProvider;

  public PianoApi_Factory(Provider<PaywallConfiguration> paywallConfigurationProvider,
      Provider<InterceptorFactory> interceptorFactoryProvider) {
    this.paywallConfigurationProvider = paywallConfigurationProvider;
    this.interceptorFactoryProvider = interceptorFactoryProvider;
  }

  @Override
  public PianoApi get() {
    // Providers are queried in constructor-parameter order, configuration first, on every call;
    // their values are not kept.
    return newInstance(paywallConfigurationProvider.get(), interceptorFactoryProvider.get());
  }

  public static PianoApi_Factory create(Provider<PaywallConfiguration> paywallConfigurationProvider,
      Provider<InterceptorFactory> interceptorFactoryProvider) {
    return new PianoApi_Factory(paywallConfigurationProvider, interceptorFactoryProvider);
  }

  public static PianoApi_Factory create(
      javax.inject.Provider<PaywallConfiguration> paywallConfigurationProvider,
      javax.inject.Provider<InterceptorFactory> interceptorFactoryProvider) {
    // Both javax.inject providers are wrapped with Providers.asDaggerProvider, then stored exactly
    // as the other overload stores them.
    return new PianoApi_Factory(Providers.asDaggerProvider(paywallConfigurationProvider), Providers.asDaggerProvider(interceptorFactoryProvider));
  }

  public static PianoApi newInstance(PaywallConfiguration paywallConfiguration,
      InterceptorFactory interceptorFactory) {
    // Arguments go straight to the constructor without null checks.
    return new PianoApi(paywallConfiguration, interceptorFactory);
  }
}
