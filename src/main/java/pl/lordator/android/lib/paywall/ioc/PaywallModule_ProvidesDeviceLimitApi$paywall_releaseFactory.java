package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.devicelimit.api.DeviceLimitApi;
import pl.lordator.android.lib.paywall.interceptor.InterceptorFactory;

/**
 * Factory for the DeviceLimitApi binding of PaywallModule. The scope is recorded as metadata only; one shared instance needs a caching
 * provider around this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesDeviceLimitApi$paywall_releaseFactory implements Factory<DeviceLimitApi> {
  private final PaywallModule module;

  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  private final Provider<InterceptorFactory> interceptorFactoryProvider;

  public PaywallModule_ProvidesDeviceLimitApi$paywall_releaseFactory(PaywallModule module,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<InterceptorFactory> interceptorFactoryProvider) {
    this.module = module;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.interceptorFactoryProvider = interceptorFactoryProvider;
  }

  @Override
  public DeviceLimitApi get() {
    return providesDeviceLimitApi$paywall_release(module, pianoConfigurationProvider.get(), interceptorFactoryProvider.get());
  }

  public static PaywallModule_ProvidesDeviceLimitApi$paywall_releaseFactory create(PaywallModule module,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<InterceptorFactory> interceptorFactoryProvider) {
    return new PaywallModule_ProvidesDeviceLimitApi$paywall_releaseFactory(module, pianoConfigurationProvider, interceptorFactoryProvider);
  }

  public static PaywallModule_ProvidesDeviceLimitApi$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<InterceptorFactory> interceptorFactoryProvider) {
    return new PaywallModule_ProvidesDeviceLimitApi$paywall_releaseFactory(module, Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(interceptorFactoryProvider));
  }

  public static DeviceLimitApi providesDeviceLimitApi$paywall_release(PaywallModule instance, PaywallConfiguration pianoConfiguration, InterceptorFactory interceptorFactory) {
    return Preconditions.checkNotNullFromProvides(instance.providesDeviceLimitApi$paywall_release(pianoConfiguration, interceptorFactory));
  }
}
