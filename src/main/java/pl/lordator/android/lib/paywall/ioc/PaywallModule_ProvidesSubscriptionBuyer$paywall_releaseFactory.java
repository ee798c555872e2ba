/*
 * Supplies SubscriptionBuyer objects. get() takes a BillingClientBuyer, a StateInfo and a
 * FacebookAnalytics from the stored providers and passes them, with the PaywallModule, to its
 * providesSubscriptionBuyer$paywall_release method. The scope metadata carries no scope name and
 * no result is kept, so each get() asks all three providers again and calls the module method
 * anew. The static method performs that module call with instances already obtained, adding the
 * null check.
 */
package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.analytics.FacebookAnalytics;
import pl.lordator.android.lib.paywall.price.StateInfo;
import pl.lordator.android.lib.paywall.subscription.play.SubscriptionBuyer;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientBuyer;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesSubscriptionBuyer$paywall_releaseFactory implements Factory<SubscriptionBuyer> {
  private final PaywallModule module;

  private final Provider<BillingClientBuyer> billingClientBuyerProvider;

  // StateInfo comes from this provider on every get(). Whether that is one shared object depends
  // on the provider passed in, because the StateInfo factory in this package keeps no instance
  // either.
  private final Provider<StateInfo> stateInfoProvider;

  private final Provider<FacebookAnalytics> facebookAnalyticsProvider;

  public PaywallModule_ProvidesSubscriptionBuyer$paywall_releaseFactory(PaywallModule module,
      Provider<BillingClientBuyer> billingClientBuyerProvider,
      Provider<StateInfo> stateInfoProvider,
      Provider<FacebookAnalytics> facebookAnalyticsProvider) {
    this.module = module;
    this.billingClientBuyerProvider = billingClientBuyerProvider;
    this.stateInfoProvider = stateInfoProvider;
    this.facebookAnalyticsProvider = facebookAnalyticsProvider;
  }

  @Override
  public SubscriptionBuyer get() {
    // Arguments are evaluated left to right: the billing client buyer, then StateInfo, then
    // analytics. A failure in an earlier provider skips the later ones and the module call.
    return providesSubscriptionBuyer$paywall_release(module, billingClientBuyerProvider.get(), stateInfoProvider.get(), facebookAnalyticsProvider.get());
  }

  public static PaywallModule_ProvidesSubscriptionBuyer$paywall_releaseFactory create(
      PaywallModule module,
      javax.inject.Provider<BillingClientBuyer> billingClientBuyerProvider,
      javax.inject.Provider<StateInfo> stateInfoProvider,
      javax.inject.Provider<FacebookAnalytics> facebookAnalyticsProvider) {
    // Adapts each javax.inject provider with Providers.asDaggerProvider before construction.
    return new PaywallModule_ProvidesSubscriptionBuyer$paywall_releaseFactory(module, Providers.asDaggerProvider(billingClientBuyerProvider), Providers.asDaggerProvider(stateInfoProvider), Providers.asDaggerProvider(facebookAnalyticsProvider));
  }

  public static PaywallModule_ProvidesSubscriptionBuyer$paywall_releaseFactory create(
      PaywallModule module, Provider<BillingClientBuyer> billingClientBuyerProvider,
      Provider<StateInfo> stateInfoProvider,
      Provider<FacebookAnalytics> facebookAnalyticsProvider) {
    return new PaywallModule_ProvidesSubscriptionBuyer$paywall_releaseFactory(module, billingClientBuyerProvider, stateInfoProvider, facebookAnalyticsProvider);
  }

  public static SubscriptionBuyer providesSubscriptionBuyer$paywall_release(PaywallModule instance,
      BillingClientBuyer billingClientBuyer, StateInfo stateInfo,
      FacebookAnalytics facebookAnalytics) {
    // Throws NullPointerException if the module returns null; otherwise returns its result
    // unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providesSubscriptionBuyer$paywall_release(billingClientBuyer, stateInfo, facebookAnalytics));
  }
}
