/*
 * Supplies BillingClientConnection objects, each built from an Android Context taken from the
 * stored provider. The create overloads accept either provider kind, and newInstance does the
 * construction.
 */
package pl.lordator.android.lib.paywall.subscription.play.client;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The annotation records singleton scope, yet get below still constructs a new connection on every
 * call, so reuse of one connection never happens inside this class.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BillingClientConnection_Factory implements Factory<BillingClientConnection> {
  private final Provider<Context> contextProvider;

  public BillingClientConnection_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingClientConnection get() {
    return newInstance(contextProvider.get());
  }

  public static BillingClientConnection_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    return new BillingClientConnection_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static BillingClientConnection_Factory create(Provider<Context> contextProvider) {
    return new BillingClientConnection_Factory(contextProvider);
  }

  public static BillingClientConnection newInstance(Context context) {
    return new BillingClientConnection(context);
  }
}
