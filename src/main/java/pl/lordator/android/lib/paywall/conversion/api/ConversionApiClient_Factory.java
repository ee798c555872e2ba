/*
 * Creates ConversionApiClient objects for injection by combining the Piano API, paywall
 * preferences, a terms-and-prices provider and paid-event analytics. The four stored providers are
 * read on every get, and their values go to newInstance, the single route to the constructor.
 * create takes Dagger providers directly, or javax.inject providers after adapting them.
 */
package pl.lordator.android.lib.paywall.conversion.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.analytics.PaidEventAnalytics;
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesProvider;
import pl.lordator.android.lib.paywall.piano.api.PianoApi;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ConversionApiClient_Factory implements Factory<ConversionApiClient> {
  private final Provider<PianoApi> pianoApiProvider;

  private final Provider<PaywallPreferences> preferencesProvider;

  // This is a Provider of TermsAndPricesProvider. get calls get on it to obtain the
  // TermsAndPricesProvider object itself, which is passed on unchanged.
  private final Provider<TermsAndPricesProvider> termsAndPricesProvider;

  private final Provider<PaidEventAnalytics> paidEventAnalyticsProvider;

  public ConversionApiClient_Factory(Provider<PianoApi> pianoApiProvider,
      Provider<PaywallPreferences> preferencesProvider,
      Provider<TermsAndPricesProvider> termsAndPricesProvider,
      Provider<PaidEventAnalytics> paidEventAnalyticsProvider) {
    this.pianoApiProvider = pianoApiProvider;
    this.preferencesProvider = preferencesProvider;
    this.termsAndPricesProvider = termsAndPricesProvider;
    this.paidEventAnalyticsProvider = paidEventAnalyticsProvider;
  }

  @Override
  public ConversionApiClient get() {
    // Arguments are resolved left to right, PianoApi first. The factory keeps no result, so each
    // call returns a separate client.
    return newInstance(pianoApiProvider.get(), preferencesProvider.get(), termsAndPricesProvider.get(), paidEventAnalyticsProvider.get());
  }

  public static ConversionApiClient_Factory create(Provider<PianoApi> pianoApiProvider,
      Provider<PaywallPreferences> preferencesProvider,
      Provider<TermsAndPricesProvider> termsAndPricesProvider,
      Provider<PaidEventAnalytics> paidEventAnalyticsProvider) {
    return new ConversionApiClient_Factory(pianoApiProvider, preferencesProvider, termsAndPricesProvider, paidEventAnalyticsProvider);
  }

  public static ConversionApiClient_Factory create(
      javax.inject.Provider<PianoApi> pianoApiProvider,
      javax.inject.Provider<PaywallPreferences> preferencesProvider,
      javax.inject.Provider<TermsAndPricesProvider> termsAndPricesProvider,
      javax.inject.Provider<PaidEventAnalytics> paidEventAnalyticsProvider) {
    // All four javax.inject providers are adapted in the same positions as the other overload
    // uses, so both overloads build equivalent factories.
    return new ConversionApiClient_Factory(Providers.asDaggerProvider(pianoApiProvider), Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(termsAndPricesProvider), Providers.asDaggerProvider(paidEventAnalyticsProvider));
  }

  // The parameter named termsAndPricesProvider is the TermsAndPricesProvider instance, not a
  // provider wrapper, and it goes third to the constructor.
  public static ConversionApiClient newInstance(PianoApi pianoApi,
      PaywallPreferences preferences, TermsAndPricesProvider termsAndPricesProvider,
      PaidEventAnalytics paidEventAnalytics) {
    return new ConversionApiClient(pianoApi, preferences, termsAndPricesProvider, paidEventAnalytics);
  }
}
