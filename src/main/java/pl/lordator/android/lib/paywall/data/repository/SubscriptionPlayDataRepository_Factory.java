/*
 * Creates SubscriptionPlayDataRepository objects. Each get() asks the stored provider for a
 * SubscriptionInfo and forwards it through newInstance to the constructor.
 */
package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.subscription.SubscriptionInfo;

import javax.inject.Provider;

public final class SubscriptionPlayDataRepository_Factory implements Provider {
  private final Provider<SubscriptionInfo> subscriptionInfoProvider;

  public SubscriptionPlayDataRepository_Factory(Provider<SubscriptionInfo> subscriptionInfoProvider) {
    this.subscriptionInfoProvider = subscriptionInfoProvider;
  }

  public static SubscriptionPlayDataRepository_Factory create(
      Provider<SubscriptionInfo> subscriptionInfoProvider) {
    return new SubscriptionPlayDataRepository_Factory(subscriptionInfoProvider);
  }

  public static SubscriptionPlayDataRepository newInstance(SubscriptionInfo subscriptionInfo) {
    return new SubscriptionPlayDataRepository(subscriptionInfo);
  }

  @Override
  public SubscriptionPlayDataRepository get() {
    // A new repository comes back on every call. Whether the SubscriptionInfo inside is shared
    // across repositories depends on the provider supplied to create or the constructor.
    return newInstance(subscriptionInfoProvider.get());
  }
}
