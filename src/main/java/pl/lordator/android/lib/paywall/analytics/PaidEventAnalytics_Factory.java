/*
 * Builds PaidEventAnalytics objects for Dagger from a PaywallConfiguration and PaywallPreferences.
 * Both are held as providers and resolved only inside get. get then passes them to newInstance,
 * which calls the constructor directly.
 */
package pl.lordator.android.lib.paywall.analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PaidEventAnalytics_Factory implements Factory<PaidEventAnalytics> {
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  public PaidEventAnalytics_Factory(Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  @Override
  public PaidEventAnalytics get() {
    // The configuration is resolved before the preferences. Each call resolves both again and
    // returns a new PaidEventAnalytics.
    return newInstance(pianoConfigurationProvider.get(), paywallPreferencesProvider.get());
  }

  public static PaidEventAnalytics_Factory create(
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider) {
    // Wraps both javax.inject providers with Providers.asDaggerProvider so that this overload uses
    // the same constructor as the other overload.
    return new PaidEventAnalytics_Factory(Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(paywallPreferencesProvider));
  }

  public static PaidEventAnalytics_Factory create(
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new PaidEventAnalytics_Factory(pianoConfigurationProvider, paywallPreferencesProvider);
  }

  /**
   * Lets a caller that already holds both values build the object directly, without any providers.
   */
  public static PaidEventAnalytics newInstance(PaywallConfiguration pianoConfiguration,
      PaywallPreferences paywallPreferences) {
    return new PaidEventAnalytics(pianoConfiguration, paywallPreferences);
  }
}
