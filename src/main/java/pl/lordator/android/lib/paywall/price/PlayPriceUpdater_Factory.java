/*
 * Builds PlayPriceUpdater instances for dependency injection. The factory keeps a Provider of
 * BillingClientPriceUpdater, and each get() pulls one value from it and hands it to newInstance,
 * which calls the constructor. create only wraps a provider into a factory, while newInstance
 * builds directly from a dependency the caller already has.
 */
package pl.lordator.android.lib.paywall.price;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import pl.lordator.android.lib.paywall.price.billingclient.BillingClientPriceUpdater;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayPriceUpdater_Factory implements Factory<PlayPriceUpdater> {
  /**
   * Queried once per get() call; whether that yields a shared or a fresh BillingClientPriceUpdater
   * is decided by the provider, not here.
   */
  private final Provider<BillingClientPriceUpdater> billingClientPriceUpdaterProvider;

  public PlayPriceUpdater_Factory(
      Provider<BillingClientPriceUpdater> billingClientPriceUpdaterProvider) {
    this.billingClientPriceUpdaterProvider = billingClientPriceUpdaterProvider;
  }

  @Override
  public PlayPriceUpdater get() {
    return newInstance(billingClientPriceUpdaterProvider.get());
  }

  public static PlayPriceUpdater_Factory create(
      Provider<BillingClientPriceUpdater> billingClientPriceUpdaterProvider) {
    return new PlayPriceUpdater_Factory(billingClientPriceUpdaterProvider);
  }

  public static PlayPriceUpdater newInstance(
      BillingClientPriceUpdater billingClientPriceUpdater) {
    return new PlayPriceUpdater(billingClientPriceUpdater);
  }
}
