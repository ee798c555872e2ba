/*
 * Supplies SubscriptionExecutor objects through the javax.inject Provider contract, pairing a
 * SubscriptionBuyer with a StateInfo from the price package. get() fetches the buyer before the
 * state info and passes both to newInstance, which calls the constructor.
 */
package pl.lordator.android.lib.paywall.subscription;

import pl.lordator.android.lib.paywall.price.StateInfo;

import javax.inject.Provider;

public final class SubscriptionExecutor_Factory implements Provider<SubscriptionExecutor> {
  private final Provider<SubscriptionBuyer> subscriptionBuyerProvider;

  private final Provider<StateInfo> stateInfoProvider;

  public SubscriptionExecutor_Factory(Provider<SubscriptionBuyer> subscriptionBuyerProvider,
      Provider<StateInfo> stateInfoProvider) {
    this.subscriptionBuyerProvider = subscriptionBuyerProvider;
    this.stateInfoProvider = stateInfoProvider;
  }

  public static SubscriptionExecutor_Factory create(
      Provider<SubscriptionBuyer> subscriptionBuyerProvider,
      Provider<StateInfo> stateInfoProvider) {
    return new SubscriptionExecutor_Factory(subscriptionBuyerProvider, stateInfoProvider);
  }

  public static SubscriptionExecutor newInstance(SubscriptionBuyer subscriptionBuyer,
      StateInfo stateInfo) {
    return new SubscriptionExecutor(subscriptionBuyer, stateInfo);
  }

  @Override
  public SubscriptionExecutor get() {
    // Each call produces a new SubscriptionExecutor. Whether executors share a buyer or state info
    // is up to the two Providers.
    return newInstance(subscriptionBuyerProvider.get(), stateInfoProvider.get());
  }
}
