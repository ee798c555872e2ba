/*
 * Creates PlayBillingClientHelper objects by taking a BillingClientHelper from one stored provider
 * and passing it to the constructor; get() builds a fresh instance per call, and create accepts
 * either a Dagger or a javax.inject provider.
 */
package pl.lordator.android.lib.paywall.price;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayBillingClientHelper_Factory implements Factory<PlayBillingClientHelper> {
  private final Provider<BillingClientHelper> billingClientHelperProvider;

  public PlayBillingClientHelper_Factory(Provider<BillingClientHelper> billingClientHelperProvider) {
    this.billingClientHelperProvider = billingClientHelperProvider;
  }

  @Override
  public PlayBillingClientHelper get() {
    // The provider is asked on each call, so every new helper receives whatever
    // BillingClientHelper that provider returns at that moment.
    return newInstance(billingClientHelperProvider.get());
  }

  public static PlayBillingClientHelper_Factory create(
      Provider<BillingClientHelper> billingClientHelperProvider) {
    return new PlayBillingClientHelper_Factory(billingClientHelperProvider);
  }

  public static PlayBillingClientHelper_Factory create(
      javax.inject.Provider<BillingClientHelper> billingClientHelperProvider) {
    // Providers.asDaggerProvider adapts the javax.inject provider to the type the constructor
    // stores.
    return new PlayBillingClientHelper_Factory(Providers.asDaggerProvider(billingClientHelperProvider));
  }

  public static PlayBillingClientHelper newInstance(BillingClientHelper billingClientHelper) {
    // No null check: a null helper passes through to the constructor.
    return new PlayBillingClientHelper(billingClientHelper);
  }
}
