/*
 * Supplies SubscriptionAcknowledgeExecutor objects, which need no dependencies, through the
 * javax.inject Provider contract.
 */
package pl.lordator.android.lib.paywall.subscription;

import javax.inject.Provider;

public final class SubscriptionAcknowledgeExecutor_Factory implements Provider<SubscriptionAcknowledgeExecutor> {
  /**
   * Returns the one factory kept in InstanceHolder instead of allocating. Sharing it works because
   * the factory has no fields.
   */
  public static SubscriptionAcknowledgeExecutor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SubscriptionAcknowledgeExecutor newInstance() {
    return new SubscriptionAcknowledgeExecutor();
  }

  @Override
  public SubscriptionAcknowledgeExecutor get() {
    return newInstance();
  }

  /**
   * The JVM initialises INSTANCE when this holder class is first used, so the shared factory is
   * created lazily and only once.
   */
  public static final class InstanceHolder {
    private static final SubscriptionAcknowledgeExecutor_Factory INSTANCE = new SubscriptionAcknowledgeExecutor_Factory();

    private InstanceHolder() {}
  }
}
