package pl.lordator.android.lib.paywall.fetch;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.price.repository.IntroductoryParametersUpdater;
import pl.lordator.android.lib.paywall.term.domain.GetTermsUseCase;

/**
 * Builds TermsAndPricesFetcher through its @Inject constructor. Only the providers are stored, so nothing is
 * resolved until get() runs, and every get() returns a new instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TermsAndPricesFetcher_Factory implements Factory<TermsAndPricesFetcher> {
  private final Provider<GetTermsUseCase> getTermsUseCaseProvider;

  private final Provider<IntroductoryParametersUpdater> introductoryParametersUpdaterProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  private final Provider<TermsAndPricesProvider> termsAndPricesProviderProvider;

  private final Provider<PaywallConfiguration> paywallConfigurationProvider;

  public TermsAndPricesFetcher_Factory(Provider<GetTermsUseCase> getTermsUseCaseProvider, Provider<IntroductoryParametersUpdater> introductoryParametersUpdaterProvider, Provider<PaywallPreferences> paywallPreferencesProvider, Provider<TermsAndPricesProvider> termsAndPricesProviderProvider, Provider<PaywallConfiguration> paywallConfigurationProvider) {
    this.getTermsUseCaseProvider = getTermsUseCaseProvider;
    this.introductoryParametersUpdaterProvider = introductoryParametersUpdaterProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.termsAndPricesProviderProvider = termsAndPricesProviderProvider;
    this.paywallConfigurationProvider = paywallConfigurationProvider;
  }

  @Override
  public TermsAndPricesFetcher get() {
    return newInstance(getTermsUseCaseProvider.get(), introductoryParametersUpdaterProvider.get(), paywallPreferencesProvider.get(), termsAndPricesProviderProvider.get(), paywallConfigurationProvider.get());
  }

  public static TermsAndPricesFetcher_Factory create(Provider<GetTermsUseCase> getTermsUseCaseProvider, Provider<IntroductoryParametersUpdater> introductoryParametersUpdaterProvider, Provider<PaywallPreferences> paywallPreferencesProvider, Provider<TermsAndPricesProvider> termsAndPricesProviderProvider, Provider<PaywallConfiguration> paywallConfigurationProvider) {
    return new TermsAndPricesFetcher_Factory(getTermsUseCaseProvider, introductoryParametersUpdaterProvider, paywallPreferencesProvider, termsAndPricesProviderProvider, paywallConfigurationProvider);
  }

  public static TermsAndPricesFetcher_Factory create(javax.inject.Provider<GetTermsUseCase> getTermsUseCaseProvider, javax.inject.Provider<IntroductoryParametersUpdater> introductoryParametersUpdaterProvider, javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider, javax.inject.Provider<TermsAndPricesProvider> termsAndPricesProviderProvider, javax.inject.Provider<PaywallConfiguration> paywallConfigurationProvider) {
    return new TermsAndPricesFetcher_Factory(Providers.asDaggerProvider(getTermsUseCaseProvider), Providers.asDaggerProvider(introductoryParametersUpdaterProvider), Providers.asDaggerProvider(paywallPreferencesProvider), Providers.asDaggerProvider(termsAndPricesProviderProvider), Providers.asDaggerProvider(paywallConfigurationProvider));
  }

  public static TermsAndPricesFetcher newInstance(GetTermsUseCase getTermsUseCase, IntroductoryParametersUpdater introductoryParametersUpdater, PaywallPreferences paywallPreferences, TermsAndPricesProvider termsAndPricesProvider, PaywallConfiguration paywallConfiguration) {
    return new TermsAndPricesFetcher(getTermsUseCase, introductoryParametersUpdater, paywallPreferences, termsAndPricesProvider, paywallConfiguration);
  }
}
