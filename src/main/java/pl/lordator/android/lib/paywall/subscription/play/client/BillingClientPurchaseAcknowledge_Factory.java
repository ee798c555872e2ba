/*
 * Supplies BillingClientPurchaseAcknowledge objects, which need no dependencies. create returns
 * one shared factory, while get builds a new acknowledger on each call.
 */
package pl.lordator.android.lib.paywall.subscription.play.client;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BillingClientPurchaseAcknowledge_Factory implements Factory<BillingClientPurchaseAcknowledge> {
  @Override
  public BillingClientPurchaseAcknowledge get() {
    return newInstance();
  }

  public static BillingClientPurchaseAcknowledge_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BillingClientPurchaseAcknowledge newInstance() {
    return new BillingClientPurchaseAcknowledge();
  }

  /**
   * The JVM initialises the holder class on first access, so the shared factory is created lazily
   * and exactly once, with no explicit locking.
   */
  public static final class InstanceHolder {
    static final BillingClientPurchaseAcknowledge_Factory INSTANCE = new BillingClientPurchaseAcknowledge_Factory();

    private InstanceHolder() {
    }
  }
}
