/*
 * Dagger factory assembling a ReplaceUserApi from a PaywallConfiguration and an
 * InterceptorFactory. Providers for both are captured when the factory is created. Every get()
 * call reads each provider once, configuration first, and hands the two values to newInstance,
 * which invokes the ReplaceUserApi constructor.
 */
package pl.lordator.android.lib.paywall.user.api;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReplaceUserApi_Factory implements Factory<ReplaceUserApi> {
  // Supplies the PaywallConfiguration passed as the first ReplaceUserApi constructor argument.
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  // Supplies the second constructor argument, the InterceptorFactory.
  private final Provider<InterceptorFactory> interceptorFactoryProvider;

  public ReplaceUserApi_Factory(Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<InterceptorFactory> interceptorFactoryProvider) {
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.interceptorFactoryProvider = interceptorFactoryProvider;
  }

  @Override
  public ReplaceUserApi get() {
    return newInstance(pianoConfigurationProvider.get(), interceptorFactoryProvider.get());
  }

  public static ReplaceUserApi_Factory create(
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<InterceptorFactory> interceptorFactoryProvider) {
    // Overload for javax.inject providers: each is converted with Providers.asDaggerProvider,
    // after which the result is the same as with the Dagger-provider overload below.
    return new ReplaceUserApi_Factory(Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(interceptorFactoryProvider));
  }

  public static ReplaceUserApi_Factory create(
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<InterceptorFactory> interceptorFactoryProvider) {
    return new ReplaceUserApi_Factory(pianoConfigurationProvider, interceptorFactoryProvider);
  }

  public static ReplaceUserApi newInstance(PaywallConfiguration pianoConfiguration,
      InterceptorFactory interceptorFactory) {
    return new ReplaceUserApi(pianoConfiguration, interceptorFactory);
  }
}
