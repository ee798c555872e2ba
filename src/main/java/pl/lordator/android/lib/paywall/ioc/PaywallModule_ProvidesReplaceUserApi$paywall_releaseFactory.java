/*
 * Builds a ReplaceUserApi from the PaywallConfiguration and an InterceptorFactory by passing both
 * to PaywallModule.providesReplaceUserApi$paywall_release. get() resolves the two providers each
 * time it runs, sends the values through the static helper, and returns only a non-null result. It
 * takes the same inputs as the PianoApi factory but reaches a separate module method, so the two
 * APIs are built independently.
 */
package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.interceptor.InterceptorFactory;
import pl.lordator.android.lib.paywall.user.api.ReplaceUserApi;

/**
 * Singleton scope is recorded only as metadata; this object keeps no ReplaceUserApi between calls.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PaywallModule_ProvidesReplaceUserApi$paywall_releaseFactory implements Factory<ReplaceUserApi> {
  private final PaywallModule module;

  /**
   * Supplies the PaywallConfiguration passed to the module as pianoConfiguration.
   */
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  private final Provider<InterceptorFactory> interceptorFactoryProvider;

  public PaywallModule_ProvidesReplaceUserApi$paywall_releaseFactory(PaywallModule module,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<InterceptorFactory> interceptorFactoryProvider) {
    this.module = module;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.interceptorFactoryProvider = interceptorFactoryProvider;
  }

  @Override
  public ReplaceUserApi get() {
    // Configuration is resolved first and the interceptor factory second; an exception from the
    // first provider means the second is never asked.
    return providesReplaceUserApi$paywall_release(module, pianoConfigurationProvider.get(), interceptorFactoryProvider.get());
  }

  /**
   * javax.inject providers are wrapped by Providers.asDaggerProvider before reaching the
   * constructor.
   */
  public static PaywallModule_ProvidesReplaceUserApi$paywall_releaseFactory create(
      PaywallModule module, javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<InterceptorFactory> interceptorFactoryProvider) {
    return new PaywallModule_ProvidesReplaceUserApi$paywall_releaseFactory(module, Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(interceptorFactoryProvider));
  }

  /**
   * Dagger providers go straight to the constructor.
   */
  public static PaywallModule_ProvidesReplaceUserApi$paywall_releaseFactory create(
      PaywallModule module, Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<InterceptorFactory> interceptorFactoryProvider) {
    return new PaywallModule_ProvidesReplaceUserApi$paywall_releaseFactory(module, pianoConfigurationProvider, interceptorFactoryProvider);
  }

  /**
   * Accepts resolved values directly; a null from the module method raises NullPointerException
   * through checkNotNullFromProvides.
   */
  public static ReplaceUserApi providesReplaceUserApi$paywall_release(PaywallModule instance,
      PaywallConfiguration pianoConfiguration, InterceptorFactory interceptorFactory) {
    return Preconditions.checkNotNullFromProvides(instance.providesReplaceUserApi$paywall_release(pianoConfiguration, interceptorFactory));
  }
}
