/*
 * Supplies SubscriptionDataRepository objects from a single SubscriptionExecutor provider, which
 * is stored at construction and read only inside get(). create() and the constructor do the same
 * thing, and newInstance() builds a repository from an executor the caller already has.
 */
package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.subscription.SubscriptionExecutor;

import javax.inject.Provider;

public final class SubscriptionDataRepository_Factory implements Provider {
  private final Provider<SubscriptionExecutor> subscriptionExecutorProvider;

  public SubscriptionDataRepository_Factory(
      Provider<SubscriptionExecutor> subscriptionExecutorProvider) {
    this.subscriptionExecutorProvider = subscriptionExecutorProvider;
  }

  public static SubscriptionDataRepository_Factory create(
      Provider<SubscriptionExecutor> subscriptionExecutorProvider) {
    return new SubscriptionDataRepository_Factory(subscriptionExecutorProvider);
  }

  /**
   * Passes the executor straight to the repository constructor with no null check of its own.
   */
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
