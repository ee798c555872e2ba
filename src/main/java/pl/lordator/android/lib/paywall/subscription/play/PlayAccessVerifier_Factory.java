/*
 * Produces PlayAccessVerifier objects by combining a BillingClientConnection, PaywallPreferences
 * and a TermsAndPricesFetcher. The three providers are stored at construction, either directly or
 * through a create overload. Every get() asks each provider for a value and passes the three to
 * newInstance, which calls the verifier constructor. A new verifier is built on each call; any
 * sharing of the connection or fetcher comes only from how their providers behave.
 */
package pl.lordator.android.lib.paywall.subscription.play;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.fetch.TermsAndPricesFetcher;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayAccessVerifier_Factory implements Factory<PlayAccessVerifier> {
  private final Provider<BillingClientConnection> billingClientConnectionProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  /**
   * Of these dependencies, only the fetcher is absent from BillingClientHelper_Factory, which
   * takes just the connection and preferences.
   */
  private final Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider;

  public PlayAccessVerifier_Factory(
      Provider<BillingClientConnection> billingClientConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider) {
    this.billingClientConnectionProvider = billingClientConnectionProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.termsAndPricesFetcherProvider = termsAndPricesFetcherProvider;
  }

  @Override
  public PlayAccessVerifier get() {
    // Dependencies are resolved in Java's left-to-right argument order: connection first, then
    // preferences, then fetcher. If one provider throws, no verifier is returned.
    return newInstance(billingClientConnectionProvider.get(), paywallPreferencesProvider.get(), termsAndPricesFetcherProvider.get());
  }

  public static PlayAccessVerifier_Factory create(
      javax.inject.Provider<BillingClientConnection> billingClientConnectionProvider,
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider,
      javax.inject.Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider) {
    // Converts each javax.inject provider via Providers.asDaggerProvider before storing it, so
    // later get() calls see only Dagger providers.
    return new PlayAccessVerifier_Factory(Providers.asDaggerProvider(billingClientConnectionProvider), Providers.asDaggerProvider(paywallPreferencesProvider), Providers.asDaggerProvider(termsAndPricesFetcherProvider));
  }

  public static PlayAccessVerifier_Factory create(
      Provider<BillingClientConnection> billingClientConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider) {
    return new PlayAccessVerifier_Factory(billingClientConnectionProvider, paywallPreferencesProvider, termsAndPricesFetcherProvider);
  }

  /**
   * Usable without any provider, for example to build a verifier around objects made by hand. The
   * parameter order matches the verifier constructor.
   */
  public static PlayAccessVerifier newInstance(BillingClientConnection billingClientConnection,
      PaywallPreferences paywallPreferences, TermsAndPricesFetcher termsAndPricesFetcher) {
    return new PlayAccessVerifier(billingClientConnection, paywallPreferences, termsAndPricesFetcher);
  }
}
