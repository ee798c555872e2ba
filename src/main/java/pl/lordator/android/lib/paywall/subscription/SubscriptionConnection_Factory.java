/*
 * Supplies SubscriptionConnection objects through the javax.inject Provider contract, each built
 * from the Android Context that its single Provider returns.
 */
package pl.lordator.android.lib.paywall.subscription;

import android.content.Context;

import javax.inject.Provider;

public final class SubscriptionConnection_Factory implements Provider<SubscriptionConnection> {
  private final Provider<Context> contextProvider;

  public SubscriptionConnection_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static SubscriptionConnection_Factory create(Provider<Context> contextProvider) {
    return new SubscriptionConnection_Factory(contextProvider);
  }

  public static SubscriptionConnection newInstance(Context context) {
    return new SubscriptionConnection(context);
  }

  @Override
  public SubscriptionConnection get() {
    // Every call constructs a new SubscriptionConnection, so two get() calls give two separate
    // connection objects.
    return newInstance(contextProvider.get());
  }
}
