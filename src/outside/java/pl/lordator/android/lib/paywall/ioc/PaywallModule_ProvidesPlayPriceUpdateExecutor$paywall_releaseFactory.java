/*
 * Produces a PriceUpdateExecutor by resolving a SubscriptionPriceUpdater from its a_2 source and
 * passing it to the PaywallModule's providesPlayPriceUpdateExecutor$paywall_release. Construction
 * only stores the module and the source; resolution and the null check both happen on each get().
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.price.PriceUpdateExecutor;
import pl.lordator.android.lib.paywall.price.SubscriptionPriceUpdater;

import xb.a_2;

public final class PaywallModule_ProvidesPlayPriceUpdateExecutor$paywall_releaseFactory implements a_2 {
  private final PaywallModule module;

  private final a_2<SubscriptionPriceUpdater> subscriptionPriceUpdaterProvider;

  public PaywallModule_ProvidesPlayPriceUpdateExecutor$paywall_releaseFactory(
      PaywallModule module,
      a_2<SubscriptionPriceUpdater> subscriptionPriceUpdaterProvider) {
    this.module = module;
    this.subscriptionPriceUpdaterProvider = subscriptionPriceUpdaterProvider;
  }

  @Override
  public PriceUpdateExecutor get() {
    // Every call resolves the updater and calls the module again, since this class keeps no
    // executor.
    return providesPlayPriceUpdateExecutor$paywall_release(module, subscriptionPriceUpdaterProvider.get());
  }

  public static PaywallModule_ProvidesPlayPriceUpdateExecutor$paywall_releaseFactory create(
      PaywallModule module,
      a_2<SubscriptionPriceUpdater> subscriptionPriceUpdaterProvider) {
    return new PaywallModule_ProvidesPlayPriceUpdateExecutor$paywall_releaseFactory(module, subscriptionPriceUpdaterProvider);
  }

  /**
   * A null module result is turned into a NullPointerException with the quoted message; this is
   * the only validation done.
   */
  public static PriceUpdateExecutor providesPlayPriceUpdateExecutor$paywall_release(
      PaywallModule instance, SubscriptionPriceUpdater subscriptionPriceUpdater) {
    return Objects.requireNonNull(instance.providesPlayPriceUpdateExecutor$paywall_release(subscriptionPriceUpdater), "Cannot return null from a non-@Nullable @Provides method");
  }
}
