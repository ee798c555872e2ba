/*
 * Builds BillingClientPriceUpdater instances for dependency injection from two providers, one for
 * BillingClientConnection and one for PaywallPreferences. Each get() asks both providers for a
 * value, connection first, and passes the pair to newInstance, which calls the constructor. create
 * only stores the two providers in a new factory and resolves nothing itself, so no dependency is
 * fetched until get() runs.
 */
package pl.lordator.android.lib.paywall.price.billingclient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BillingClientPriceUpdater_Factory implements Factory<BillingClientPriceUpdater> {
  private final Provider<BillingClientConnection> billingClientConnectionProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  public BillingClientPriceUpdater_Factory(
      Provider<BillingClientConnection> billingClientConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    this.billingClientConnectionProvider = billingClientConnectionProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  @Override
  public BillingClientPriceUpdater get() {
    // Argument order has to match newInstance and the constructor, connection first and
    // preferences second; both providers are asked again on every call, so any reuse of instances
    // comes from how they are scoped.
    return newInstance(billingClientConnectionProvider.get(), paywallPreferencesProvider.get());
  }

  public static BillingClientPriceUpdater_Factory create(
      Provider<BillingClientConnection> billingClientConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new BillingClientPriceUpdater_Factory(billingClientConnectionProvider, paywallPreferencesProvider);
  }

  public static BillingClientPriceUpdater newInstance(
      BillingClientConnection billingClientConnection, PaywallPreferences paywallPreferences) {
    return new BillingClientPriceUpdater(billingClientConnection, paywallPreferences);
  }
}
