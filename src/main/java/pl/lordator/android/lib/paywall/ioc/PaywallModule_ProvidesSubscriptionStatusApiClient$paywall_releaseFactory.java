/*
 * Supplies SubscriptionStatusApiClient objects. get() fetches a PianoApi, a PaywallAccount and a
 * PaywallConfiguration and passes them, with the stored PaywallModule, to
 * providesSubscriptionStatusApiClient$paywall_release. The scope metadata names
 * javax.inject.Singleton, while the factory itself caches nothing. Both create overloads end in
 * the same constructor; one first adapts javax.inject providers to Dagger's type.
 */
package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallAccount;
import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.piano.api.PianoApi;
import pl.lordator.android.lib.paywall.subscription.piano.api.SubscriptionStatusApiClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesSubscriptionStatusApiClient$paywall_releaseFactory implements Factory<SubscriptionStatusApiClient> {
  private final PaywallModule module;

  // Supplies the PianoApi that the module method receives as its apiInvoker argument.
  private final Provider<PianoApi> apiInvokerProvider;

  private final Provider<PaywallAccount> accountProvider;

  private final Provider<PaywallConfiguration> configurationProvider;

  public PaywallModule_ProvidesSubscriptionStatusApiClient$paywall_releaseFactory(
      PaywallModule module, Provider<PianoApi> apiInvokerProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<PaywallConfiguration> configurationProvider) {
    this.module = module;
    this.apiInvokerProvider = apiInvokerProvider;
    this.accountProvider = accountProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public SubscriptionStatusApiClient get() {
    // By left-to-right argument evaluation the order is PianoApi, then account, then
    // configuration. The module runs only after all three providers have returned.
    return providesSubscriptionStatusApiClient$paywall_release(module, apiInvokerProvider.get(), accountProvider.get(), configurationProvider.get());
  }

  public static PaywallModule_ProvidesSubscriptionStatusApiClient$paywall_releaseFactory create(
      PaywallModule module, javax.inject.Provider<PianoApi> apiInvokerProvider,
      javax.inject.Provider<PaywallAccount> accountProvider,
      javax.inject.Provider<PaywallConfiguration> configurationProvider) {
    // Each javax.inject provider is adapted with Providers.asDaggerProvider before construction.
    return new PaywallModule_ProvidesSubscriptionStatusApiClient$paywall_releaseFactory(module, Providers.asDaggerProvider(apiInvokerProvider), Providers.asDaggerProvider(accountProvider), Providers.asDaggerProvider(configurationProvider));
  }

  public static PaywallModule_ProvidesSubscriptionStatusApiClient$paywall_releaseFactory create(
      PaywallModule module, Provider<PianoApi> apiInvokerProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<PaywallConfiguration> configurationProvider) {
    return new PaywallModule_ProvidesSubscriptionStatusApiClient$paywall_releaseFactory(module, apiInvokerProvider, accountProvider, configurationProvider);
  }

  public static SubscriptionStatusApiClient providesSubscriptionStatusApiClient$paywall_release(
      PaywallModule instance, PianoApi apiInvoker, PaywallAccount account,
      PaywallConfiguration configuration) {
    // checkNotNullFromProvides throws NullPointerException on a null client and returns any other
    // value unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providesSubscriptionStatusApiClient$paywall_release(apiInvoker, account, configuration));
  }
}
