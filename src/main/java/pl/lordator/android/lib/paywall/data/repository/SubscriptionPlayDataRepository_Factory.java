package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.subscription.SubscriptionInfo;

import xb.a_2;

public final class SubscriptionPlayDataRepository_Factory implements a_2 {
  private final a_2<SubscriptionInfo> subscriptionInfoProvider;

  public SubscriptionPlayDataRepository_Factory(a_2<SubscriptionInfo> subscriptionInfoProvider) {
    this.subscriptionInfoProvider = subscriptionInfoProvider;
  }

  public static SubscriptionPlayDataRepository_Factory create(
      a_2<SubscriptionInfo> subscriptionInfoProvider) {
    return new SubscriptionPlayDataRepository_Factory(subscriptionInfoProvider);
  }

  public static SubscriptionPlayDataRepository newInstance(SubscriptionInfo subscriptionInfo) {
    return new SubscriptionPlayDataRepository(subscriptionInfo);
  }

  /**
   * Looks up SubscriptionInfo on each call rather than at construction, and wraps it in a new
   * SubscriptionPlayDataRepository every time.
   */
  @Override
  public SubscriptionPlayDataRepository get() {
    return newInstance(subscriptionInfoProvider.get());
  }
}
