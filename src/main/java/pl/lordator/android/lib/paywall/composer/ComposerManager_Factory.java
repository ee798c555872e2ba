/*
 * Supplies ComposerManager objects to the dependency graph. It pulls eight collaborators from
 * stored providers: context, configuration, Play access verifier, account, price URL helper,
 * terms-and-prices fetcher, preferences and paid-event analytics. get resolves the providers in
 * parameter order and hands the values to newInstance, the only place that calls the constructor.
 * The create overloads accept Dagger or javax.inject providers, and the latter are wrapped first.
 * The Singleton scope is only recorded as annotation metadata, and this class caches nothing
 * itself.
 */
package pl.lordator.android.lib.paywall.composer;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallAccount;
import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.analytics.PaidEventAnalytics;
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesFetcher;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.price.helper.PriceUrlAdder;
import pl.lordator.android.lib.paywall.subscription.play.PlayAccessVerifier;

/**
 * ScopeMetadata names javax.inject.Singleton, but get below still constructs a new object on every
 * call. Sharing one instance therefore relies on whatever holds this factory caching its result.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ComposerManager_Factory implements Factory<ComposerManager> {
  private final Provider<Context> contextProvider;

  // Despite its name, this provider yields the PaywallConfiguration that becomes the constructor's
  // second argument.
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  private final Provider<PlayAccessVerifier> playAccessVerifierProvider;

  private final Provider<PaywallAccount> accountProvider;

  private final Provider<PriceUrlAdder> priceUrlAdderProvider;

  private final Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  private final Provider<PaidEventAnalytics> paidEventAnalyticsProvider;

  // Providers are stored exactly as given and nothing is checked here. A null provider only shows
  // up as a NullPointerException once get runs.
  public ComposerManager_Factory(Provider<Context> contextProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<PlayAccessVerifier> playAccessVerifierProvider, Provider<PaywallAccount> accountProvider,
      Provider<PriceUrlAdder> priceUrlAdderProvider,
      Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PaidEventAnalytics> paidEventAnalyticsProvider) {
    this.contextProvider = contextProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.playAccessVerifierProvider = playAccessVerifierProvider;
    this.accountProvider = accountProvider;
    this.priceUrlAdderProvider = priceUrlAdderProvider;
    this.termsAndPricesFetcherProvider = termsAndPricesFetcherProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.paidEventAnalyticsProvider = paidEventAnalyticsProvider;
  }

  @Override
  public ComposerManager get() {
    // Java evaluates arguments left to right, so context is resolved first and analytics last.
    // Each call triggers eight provider lookups and returns a new ComposerManager.
    return newInstance(contextProvider.get(), pianoConfigurationProvider.get(), playAccessVerifierProvider.get(), accountProvider.get(), priceUrlAdderProvider.get(), termsAndPricesFetcherProvider.get(), paywallPreferencesProvider.get(), paidEventAnalyticsProvider.get());
  }

  public static ComposerManager_Factory create(Provider<Context> contextProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<PlayAccessVerifier> playAccessVerifierProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<PriceUrlAdder> priceUrlAdderProvider,
      Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PaidEventAnalytics> paidEventAnalyticsProvider) {
    return new ComposerManager_Factory(contextProvider, pianoConfigurationProvider, playAccessVerifierProvider, accountProvider, priceUrlAdderProvider, termsAndPricesFetcherProvider, paywallPreferencesProvider, paidEventAnalyticsProvider);
  }

  // Each javax.inject provider is wrapped with Providers.asDaggerProvider and passed in the same
  // position as in the other overload, so both overloads yield equivalent factories.
  public static ComposerManager_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<PlayAccessVerifier> playAccessVerifierProvider,
      javax.inject.Provider<PaywallAccount> accountProvider,
      javax.inject.Provider<PriceUrlAdder> priceUrlAdderProvider,
      javax.inject.Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider,
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider,
      javax.inject.Provider<PaidEventAnalytics> paidEventAnalyticsProvider) {
    return new ComposerManager_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(playAccessVerifierProvider), Providers.asDaggerProvider(accountProvider), Providers.asDaggerProvider(priceUrlAdderProvider), Providers.asDaggerProvider(termsAndPricesFetcherProvider), Providers.asDaggerProvider(paywallPreferencesProvider), Providers.asDaggerProvider(paidEventAnalyticsProvider));
  }

  // Arguments reach the constructor by position. Every parameter type differs, so a reordering
  // would fail to compile rather than silently swap values.
  public static ComposerManager newInstance(Context context, PaywallConfiguration pianoConfiguration,
      PlayAccessVerifier playAccessVerifier, PaywallAccount account, PriceUrlAdder priceUrlAdder,
      TermsAndPricesFetcher termsAndPricesFetcher, PaywallPreferences paywallPreferences,
      PaidEventAnalytics paidEventAnalytics) {
    return new ComposerManager(context, pianoConfiguration, playAccessVerifier, account, priceUrlAdder, termsAndPricesFetcher, paywallPreferences, paidEventAnalytics);
  }
}
