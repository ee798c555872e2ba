/*
 * Builds a PianoApi from the PaywallConfiguration and an InterceptorFactory, both resolved from
 * providers on each get() and passed to PaywallModule.providesPianoApi$paywall_release. It takes
 * the same pair of dependencies as the ReplaceUserApi factory, but calls a different module
 * method. A null result is rejected by the static helper, and no PianoApi is stored here.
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
import pl.lordator.android.lib.paywall.piano.api.PianoApi;

/**
 * Singleton scope appears only as metadata; every get() on this object calls the module again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PaywallModule_ProvidesPianoApi$paywall_releaseFactory implements Factory<PianoApi> {
  private final PaywallModule module;

  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  /**
   * Supplies the InterceptorFactory that the module method receives next to the configuration.
   */
  private final Provider<InterceptorFactory> interceptorFactoryProvider;

  public PaywallModule_ProvidesPianoApi$paywall_releaseFactory(PaywallModule module,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<InterceptorFactory> interceptorFactoryProvider) {
    this.module = module;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.interceptorFactoryProvider = interceptorFactoryProvider;
  }

  @Override
  public PianoApi get() {
    // Configuration is requested before the interceptor factory because Java evaluates arguments
    // left to right.
    return providesPianoApi$paywall_release(module, pianoConfigurationProvider.get(), interceptorFactoryProvider.get());
  }

  /**
   * Adapts javax.inject providers through Providers.asDaggerProvider; the other overload accepts
   * Dagger providers unchanged.
   */
  public static PaywallModule_ProvidesPianoApi$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<InterceptorFactory> interceptorFactoryProvider) {
    return new PaywallModule_ProvidesPianoApi$paywall_releaseFactory(module, Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(interceptorFactoryProvider));
  }

  public static PaywallModule_ProvidesPianoApi$paywall_releaseFactory create(PaywallModule module,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<InterceptorFactory> interceptorFactoryProvider) {
    return new PaywallModule_ProvidesPianoApi$paywall_releaseFactory(module, pianoConfigurationProvider, interceptorFactoryProvider);
  }

  /**
   * Can be called with already-resolved values; checkNotNullFromProvides throws
   * NullPointerException if the module returns null.
   */
  public static PianoApi providesPianoApi$paywall_release(PaywallModule instance,
      PaywallConfiguration pianoConfiguration, InterceptorFactory interceptorFactory) {
    return Preconditions.checkNotNullFromProvides(instance.providesPianoApi$paywall_release(pianoConfiguration, interceptorFactory));
  }
}
