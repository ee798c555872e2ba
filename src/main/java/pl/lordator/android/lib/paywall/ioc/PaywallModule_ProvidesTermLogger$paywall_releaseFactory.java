/*
 * Supplies TermLogger objects by passing the ConversionLoggerApiClient from its one provider to
 * PaywallModule's providesTermLogger$paywall_release and returning the non-null result. The module
 * and provider are set once in the constructor, and each get() calls both again. The Singleton
 * named in the scope metadata is not enforced by anything in this class.
 */
package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.conversion.api.ConversionLoggerApiClient;
import pl.lordator.android.lib.paywall.term.domain.TermLogger;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesTermLogger$paywall_releaseFactory implements Factory<TermLogger> {
  private final PaywallModule module;

  private final Provider<ConversionLoggerApiClient> conversionLoggerApiClientProvider;

  public PaywallModule_ProvidesTermLogger$paywall_releaseFactory(PaywallModule module,
      Provider<ConversionLoggerApiClient> conversionLoggerApiClientProvider) {
    this.module = module;
    this.conversionLoggerApiClientProvider = conversionLoggerApiClientProvider;
  }

  @Override
  public TermLogger get() {
    // The API client is fetched before the module is called, so a throwing provider stops get()
    // before the module method runs.
    return providesTermLogger$paywall_release(module, conversionLoggerApiClientProvider.get());
  }

  public static PaywallModule_ProvidesTermLogger$paywall_releaseFactory create(
      PaywallModule module,
      javax.inject.Provider<ConversionLoggerApiClient> conversionLoggerApiClientProvider) {
    // Adapts the javax.inject provider to Dagger's Provider type before storing it.
    return new PaywallModule_ProvidesTermLogger$paywall_releaseFactory(module, Providers.asDaggerProvider(conversionLoggerApiClientProvider));
  }

  public static PaywallModule_ProvidesTermLogger$paywall_releaseFactory create(
      PaywallModule module,
      Provider<ConversionLoggerApiClient> conversionLoggerApiClientProvider) {
    return new PaywallModule_ProvidesTermLogger$paywall_releaseFactory(module, conversionLoggerApiClientProvider);
  }

  public static TermLogger providesTermLogger$paywall_release(PaywallModule instance,
      ConversionLoggerApiClient conversionLoggerApiClient) {
    // A null from the module becomes a NullPointerException here instead of a returned value.
    return Preconditions.checkNotNullFromProvides(instance.providesTermLogger$paywall_release(conversionLoggerApiClient));
  }
}
