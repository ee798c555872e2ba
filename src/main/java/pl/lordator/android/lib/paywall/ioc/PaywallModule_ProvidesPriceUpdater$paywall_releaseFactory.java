/*
 * Produces the BillingClientHelper from the price package by handing a BillingClientHelper from
 * the price.billingclient package to PaywallModule.providesPriceUpdater$paywall_release. The two
 * types share a simple name but are distinct: the module method takes one and returns the other.
 * get() resolves the input on every call and null-checks the result.
 */
package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.price.BillingClientHelper;

/**
 * ScopeMetadata carries no value here, unlike the Singleton entries on the other factories in this
 * package, so no scope is recorded for this binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PaywallModule_ProvidesPriceUpdater$paywall_releaseFactory implements Factory<BillingClientHelper> {
  private final PaywallModule module;

  /**
   * Fully qualified because the import already takes the simple name BillingClientHelper for the
   * returned type.
   */
  private final Provider<pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper> billingClientHelperProvider;

  public PaywallModule_ProvidesPriceUpdater$paywall_releaseFactory(PaywallModule module,
      Provider<pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper> billingClientHelperProvider) {
    this.module = module;
    this.billingClientHelperProvider = billingClientHelperProvider;
  }

  @Override
  public BillingClientHelper get() {
    // A new result is requested from the module on every call; nothing is cached.
    return providesPriceUpdater$paywall_release(module, billingClientHelperProvider.get());
  }

  /**
   * Wraps the javax.inject provider with Providers.asDaggerProvider; the next overload takes a
   * Dagger provider as is.
   */
  public static PaywallModule_ProvidesPriceUpdater$paywall_releaseFactory create(
      PaywallModule module,
      javax.inject.Provider<pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper> billingClientHelperProvider) {
    return new PaywallModule_ProvidesPriceUpdater$paywall_releaseFactory(module, Providers.asDaggerProvider(billingClientHelperProvider));
  }

  public static PaywallModule_ProvidesPriceUpdater$paywall_releaseFactory create(
      PaywallModule module,
      Provider<pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper> billingClientHelperProvider) {
    return new PaywallModule_ProvidesPriceUpdater$paywall_releaseFactory(module, billingClientHelperProvider);
  }

  /**
   * Static form for a resolved input; checkNotNullFromProvides throws NullPointerException on a
   * null result.
   */
  public static BillingClientHelper providesPriceUpdater$paywall_release(PaywallModule instance,
      pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper billingClientHelper) {
    return Preconditions.checkNotNullFromProvides(instance.providesPriceUpdater$paywall_release(billingClientHelper));
  }
}
