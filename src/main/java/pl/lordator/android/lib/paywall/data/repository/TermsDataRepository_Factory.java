/*
 * Builds TermsDataRepository objects from a TermsClient and a BundleClient. Each is fetched from
 * its own stored provider when get() runs and passed to the constructor through newInstance.
 */
package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.bundle.BundleClient;
import pl.lordator.android.lib.paywall.price.TermsClient;

import javax.inject.Provider;

public final class TermsDataRepository_Factory implements Provider {
  private final Provider<TermsClient> termsClientProvider;

  private final Provider<BundleClient> bundleClientProvider;

  public TermsDataRepository_Factory(Provider<TermsClient> termsClientProvider,
      Provider<BundleClient> bundleClientProvider) {
    this.termsClientProvider = termsClientProvider;
    this.bundleClientProvider = bundleClientProvider;
  }

  public static TermsDataRepository_Factory create(Provider<TermsClient> termsClientProvider,
      Provider<BundleClient> bundleClientProvider) {
    return new TermsDataRepository_Factory(termsClientProvider, bundleClientProvider);
  }

  /**
   * The terms client comes first and the bundle client second, matching both the constructor and
   * get(). The two parameters have different types, so swapping them fails to compile instead of
   * binding the wrong client.
   */
  public static TermsDataRepository newInstance(TermsClient termsClient,
      BundleClient bundleClient) {
    return new TermsDataRepository(termsClient, bundleClient);
  }

  @Override
  public TermsDataRepository get() {
    return newInstance(termsClientProvider.get(), bundleClientProvider.get());
  }
}
