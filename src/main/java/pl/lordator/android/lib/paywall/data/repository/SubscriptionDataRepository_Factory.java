package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.subscription.SubscriptionExecutor;

import xb.a_2;

public final class SubscriptionDataRepository_Factory implements a_2 {
  private final a_2<SubscriptionExecutor> subscriptionExecutorProvider;

  public SubscriptionDataRepository_Factory(
      a_2<SubscriptionExecutor> subscriptionExecutorProvider) {
    this.subscriptionExecutorProvider = subscriptionExecutorProvider;
  }

  public static SubscriptionDataRepository_Factory create(
      a_2<SubscriptionExecutor> subscriptionExecutorProvider) {
    return new SubscriptionDataRepository_Factory(subscriptionExecutorProvider);
  }

  public static SubscriptionDataRepository newInstance(
      SubscriptionExecutor subscriptionExecutor) {
    return new SubscriptionDataRepository(subscriptionExecutor);
  }

  /**
   * Every call resolves a SubscriptionExecutor and returns a new SubscriptionDataRepository, so
   * callers that need one shared instance must keep their own.
   */
  @Override
  public SubscriptionDataRepository get() {
    return newInstance(subscriptionExecutorProvider.get());
  }
}
