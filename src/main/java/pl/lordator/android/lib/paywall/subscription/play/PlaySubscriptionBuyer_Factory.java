/*
 * Assembles PlaySubscriptionBuyer objects from a BillingClientBuyer, a StateInfo and a
 * FacebookAnalytics instance. The providers are fixed when the factory is made. Each get()
 * resolves all three and forwards them through newInstance to the buyer constructor, returning a
 * new buyer every time. Unlike the other play factories shown, it takes no BillingClientConnection
 * provider.
 */
package pl.lordator.android.lib.paywall.subscription.play;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.analytics.FacebookAnalytics;
import pl.lordator.android.lib.paywall.price.StateInfo;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientBuyer;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaySubscriptionBuyer_Factory implements Factory<PlaySubscriptionBuyer> {
  private final Provider<BillingClientBuyer> billingClientBuyerProvider;

  /**
   * Queried anew on each get(), so whether buyers see the same StateInfo depends entirely on this
   * provider.
   */
  private final Provider<StateInfo> stateInfoProvider;

  private final Provider<FacebookAnalytics> facebookAnalyticsProvider;

  public PlaySubscriptionBuyer_Factory(Provider<BillingClientBuyer> billingClientBuyerProvider,
      Provider<StateInfo> stateInfoProvider,
      Provider<FacebookAnalytics> facebookAnalyticsProvider) {
    this.billingClientBuyerProvider = billingClientBuyerProvider;
    this.stateInfoProvider = stateInfoProvider;
    this.facebookAnalyticsProvider = facebookAnalyticsProvider;
  }

  @Override
  public PlaySubscriptionBuyer get() {
    // Resolution runs buyer client, then state, then analytics. If one provider throws, the later
    // ones are not called and no buyer is returned.
    return newInstance(billingClientBuyerProvider.get(), stateInfoProvider.get(), facebookAnalyticsProvider.get());
  }

  public static PlaySubscriptionBuyer_Factory create(
      javax.inject.Provider<BillingClientBuyer> billingClientBuyerProvider,
      javax.inject.Provider<StateInfo> stateInfoProvider,
      javax.inject.Provider<FacebookAnalytics> facebookAnalyticsProvider) {
    // Wraps the javax.inject providers, so both create overloads produce the same factory built on
    // Dagger providers.
    return new PlaySubscriptionBuyer_Factory(Providers.asDaggerProvider(billingClientBuyerProvider), Providers.asDaggerProvider(stateInfoProvider), Providers.asDaggerProvider(facebookAnalyticsProvider));
  }

  public static PlaySubscriptionBuyer_Factory create(
      Provider<BillingClientBuyer> billingClientBuyerProvider, Provider<StateInfo> stateInfoProvider,
      Provider<FacebookAnalytics> facebookAnalyticsProvider) {
    return new PlaySubscriptionBuyer_Factory(billingClientBuyerProvider, stateInfoProvider, facebookAnalyticsProvider);
  }

  /**
   * Static route that builds a buyer from existing instances. The parameter order mirrors the
   * PlaySubscriptionBuyer constructor.
   */
  public static PlaySubscriptionBuyer newInstance(BillingClientBuyer billingClientBuyer,
      StateInfo stateInfo, FacebookAnalytics facebookAnalytics) {
    return new PlaySubscriptionBuyer(billingClientBuyer, stateInfo, facebookAnalytics);
  }
}
