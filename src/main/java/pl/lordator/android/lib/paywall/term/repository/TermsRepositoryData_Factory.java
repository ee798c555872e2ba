/*
 * Dagger factory for TermsRepositoryData, which needs both a TermsApiClient and a BundleApiClient.
 * The two providers are stored at construction and queried only inside get(), so each repository
 * built receives whatever instances the providers return at that moment. newInstance is the single
 * place that calls the constructor, shared by get() and by any caller that already holds the
 * dependencies.
 */
package pl.lordator.android.lib.paywall.term.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.bundle.BundleApiClient;
import pl.lordator.android.lib.paywall.term.api.TermsApiClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TermsRepositoryData_Factory implements Factory<TermsRepositoryData> {
  private final Provider<TermsApiClient> termsApiClientProvider;

  private final Provider<BundleApiClient> bundleApiClientProvider;

  public TermsRepositoryData_Factory(Provider<TermsApiClient> termsApiClientProvider,
      Provider<BundleApiClient> bundleApiClientProvider) {
    this.termsApiClientProvider = termsApiClientProvider;
    this.bundleApiClientProvider = bundleApiClientProvider;
  }

  @Override
  public TermsRepositoryData get() {
    // Providers are asked in constructor-argument order, terms client first, so any side effects
    // of obtaining them happen in that order.
    return newInstance(termsApiClientProvider.get(), bundleApiClientProvider.get());
  }

  public static TermsRepositoryData_Factory create(
      javax.inject.Provider<TermsApiClient> termsApiClientProvider,
      javax.inject.Provider<BundleApiClient> bundleApiClientProvider) {
    // Each javax.inject provider is adapted separately before being stored.
    return new TermsRepositoryData_Factory(Providers.asDaggerProvider(termsApiClientProvider), Providers.asDaggerProvider(bundleApiClientProvider));
  }

  public static TermsRepositoryData_Factory create(
      Provider<TermsApiClient> termsApiClientProvider,
      Provider<BundleApiClient> bundleApiClientProvider) {
    return new TermsRepositoryData_Factory(termsApiClientProvider, bundleApiClientProvider);
  }

  public static TermsRepositoryData newInstance(TermsApiClient termsApiClient,
      BundleApiClient bundleApiClient) {
    return new TermsRepositoryData(termsApiClient, bundleApiClient);
  }
}
