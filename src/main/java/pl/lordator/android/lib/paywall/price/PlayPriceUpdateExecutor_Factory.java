/*
 * Supplies PlayPriceUpdateExecutor objects through the javax.inject Provider contract. Each one
 * wraps whatever SubscriptionPriceUpdater the single Provider returns when get() runs.
 */
package pl.lordator.android.lib.paywall.price;

import javax.inject.Provider;

public final class PlayPriceUpdateExecutor_Factory implements Provider<PlayPriceUpdateExecutor> {
  private final Provider<SubscriptionPriceUpdater> subscriptionPriceUpdaterProvider;

  public PlayPriceUpdateExecutor_Factory(
      Provider<SubscriptionPriceUpdater> subscriptionPriceUpdaterProvider) {
    this.subscriptionPriceUpdaterProvider = subscriptionPriceUpdaterProvider;
  }

  public static PlayPriceUpdateExecutor_Factory create(
      Provider<SubscriptionPriceUpdater> subscriptionPriceUpdaterProvider) {
    return new PlayPriceUpdateExecutor_Factory(subscriptionPriceUpdaterProvider);
  }

  public static PlayPriceUpdateExecutor newInstance(
      SubscriptionPriceUpdater subscriptionPriceUpdater) {
    return new PlayPriceUpdateExecutor(subscriptionPriceUpdater);
  }

  @Override
  public PlayPriceUpdateExecutor get() {
    // Nothing is cached: each call builds a new executor. Whether executors share one updater
    // depends only on the Provider passed in.
    return newInstance(subscriptionPriceUpdaterProvider.get());
  }
}
