/*
 * Supplies TermsRepository objects. get() takes a TermsApiClient and a BundleApiClient from the
 * stored providers and hands them, with the PaywallModule, to
 * providesTermsRepository$paywall_release. The scope metadata records no scope name and no result
 * is kept, so each request calls both providers and the module method anew. Whether two requests
 * share a repository depends entirely on what the module returns.
 */
package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.bundle.BundleApiClient;
import pl.lordator.android.lib.paywall.term.api.TermsApiClient;
import pl.lordator.android.lib.paywall.term.repository.TermsRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesTermsRepository$paywall_releaseFactory implements Factory<TermsRepository> {
  private final PaywallModule module;

  private final Provider<TermsApiClient> termsApiClientProvider;

  private final Provider<BundleApiClient> bundleApiClientProvider;

  public PaywallModule_ProvidesTermsRepository$paywall_releaseFactory(PaywallModule module,
      Provider<TermsApiClient> termsApiClientProvider,
      Provider<BundleApiClient> bundleApiClientProvider) {
    this.module = module;
    this.termsApiClientProvider = termsApiClientProvider;
    this.bundleApiClientProvider = bundleApiClientProvider;
  }

  @Override
  public TermsRepository get() {
    // The terms client is requested before the bundle client, following left-to-right argument
    // evaluation. If the first provider throws, the second is never asked.
    return providesTermsRepository$paywall_release(module, termsApiClientProvider.get(), bundleApiClientProvider.get());
  }

  public static PaywallModule_ProvidesTermsRepository$paywall_releaseFactory create(
      PaywallModule module, javax.inject.Provider<TermsApiClient> termsApiClientProvider,
      javax.inject.Provider<BundleApiClient> bundleApiClientProvider) {
    // Adapts both javax.inject providers with Providers.asDaggerProvider so the constructor gets
    // Dagger's Provider type.
    return new PaywallModule_ProvidesTermsRepository$paywall_releaseFactory(module, Providers.asDaggerProvider(termsApiClientProvider), Providers.asDaggerProvider(bundleApiClientProvider));
  }

  public static PaywallModule_ProvidesTermsRepository$paywall_releaseFactory create(
      PaywallModule module, Provider<TermsApiClient> termsApiClientProvider,
      Provider<BundleApiClient> bundleApiClientProvider) {
    return new PaywallModule_ProvidesTermsRepository$paywall_releaseFactory(module, termsApiClientProvider, bundleApiClientProvider);
  }

  public static TermsRepository providesTermsRepository$paywall_release(PaywallModule instance,
      TermsApiClient termsApiClient, BundleApiClient bundleApiClient) {
    // If the module returns null, this call throws NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.providesTermsRepository$paywall_release(termsApiClient, bundleApiClient));
  }
}
