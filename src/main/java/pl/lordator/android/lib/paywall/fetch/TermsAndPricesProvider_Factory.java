package pl.lordator.android.lib.paywall.fetch;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

/**
 * Builds TermsAndPricesProvider through its @Inject constructor. Only the providers are stored, so nothing is
 * resolved until get() runs, and every get() returns a new instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TermsAndPricesProvider_Factory implements Factory<TermsAndPricesProvider> {
  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  public TermsAndPricesProvider_Factory(Provider<PaywallPreferences> paywallPreferencesProvider, Provider<PaywallConfiguration> pianoConfigurationProvider) {
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  @Override
  public TermsAndPricesProvider get() {
    return newInstance(paywallPreferencesProvider.get(), pianoConfigurationProvider.get());
  }

  public static TermsAndPricesProvider_Factory create(Provider<PaywallPreferences> paywallPreferencesProvider, Provider<PaywallConfiguration> pianoConfigurationProvider) {
    return new TermsAndPricesProvider_Factory(paywallPreferencesProvider, pianoConfigurationProvider);
  }

  public static TermsAndPricesProvider_Factory create(javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider, javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider) {
    return new TermsAndPricesProvider_Factory(Providers.asDaggerProvider(paywallPreferencesProvider), Providers.asDaggerProvider(pianoConfigurationProvider));
  }

  public static TermsAndPricesProvider newInstance(PaywallPreferences paywallPreferences, PaywallConfiguration pianoConfiguration) {
    return new TermsAndPricesProvider(paywallPreferences, pianoConfiguration);
  }
}
