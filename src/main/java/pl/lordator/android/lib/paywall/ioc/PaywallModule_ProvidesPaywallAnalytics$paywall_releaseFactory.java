/*
 * Produces a PaidEventAnalytics by passing a PaywallConfiguration and a PaywallPreferences from
 * its providers to PaywallModule.providesPaywallAnalytics$paywall_release. get() resolves both
 * providers on every call and forwards them through the static helper, which rejects a null
 * result. No state is kept between calls except the module and the two providers.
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
import pl.lordator.android.lib.paywall.analytics.PaidEventAnalytics;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

/**
 * Singleton scope is recorded as metadata only; this class builds a new PaidEventAnalytics on each
 * get().
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PaywallModule_ProvidesPaywallAnalytics$paywall_releaseFactory implements Factory<PaidEventAnalytics> {
  private final PaywallModule module;

  /**
   * Supplies the PaywallConfiguration passed to the module as pianoConfiguration.
   */
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  public PaywallModule_ProvidesPaywallAnalytics$paywall_releaseFactory(PaywallModule module,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    this.module = module;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  @Override
  public PaidEventAnalytics get() {
    // The configuration is resolved before the preferences because arguments are evaluated left to
    // right; a failure in the first provider skips the second.
    return providesPaywallAnalytics$paywall_release(module, pianoConfigurationProvider.get(), paywallPreferencesProvider.get());
  }

  /**
   * javax.inject providers are adapted with Providers.asDaggerProvider; the overload below takes
   * Dagger providers directly.
   */
  public static PaywallModule_ProvidesPaywallAnalytics$paywall_releaseFactory create(
      PaywallModule module,
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new PaywallModule_ProvidesPaywallAnalytics$paywall_releaseFactory(module, Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(paywallPreferencesProvider));
  }

  public static PaywallModule_ProvidesPaywallAnalytics$paywall_releaseFactory create(
      PaywallModule module, Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new PaywallModule_ProvidesPaywallAnalytics$paywall_releaseFactory(module, pianoConfigurationProvider, paywallPreferencesProvider);
  }

  /**
   * Also callable with resolved values; a null from the module method becomes a
   * NullPointerException in checkNotNullFromProvides.
   */
  public static PaidEventAnalytics providesPaywallAnalytics$paywall_release(PaywallModule instance,
      PaywallConfiguration pianoConfiguration, PaywallPreferences paywallPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.providesPaywallAnalytics$paywall_release(pianoConfiguration, paywallPreferences));
  }
}
