/*
 * Builds BillingClientHelper objects from two providers, one for the BillingClientConnection and
 * one for PaywallPreferences. The constructor or either create overload stores the providers. Each
 * get() call then pulls a value from both and hands them to newInstance, which calls the
 * BillingClientHelper constructor.
 */
package pl.lordator.android.lib.paywall.price.billingclient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BillingClientHelper_Factory implements Factory<BillingClientHelper> {
  /**
   * This provider is kept for the factory's lifetime and queried on every get(), so whether the
   * connection is shared between helpers depends on the provider, not on this factory.
   */
  private final Provider<BillingClientConnection> billingClientConnectionProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  public BillingClientHelper_Factory(
      Provider<BillingClientConnection> billingClientConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    this.billingClientConnectionProvider = billingClientConnectionProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  @Override
  public BillingClientHelper get() {
    // Java evaluates arguments left to right, so the connection is resolved before the
    // preferences. No result is cached here, so two calls give two distinct helpers.
    return newInstance(billingClientConnectionProvider.get(), paywallPreferencesProvider.get());
  }

  public static BillingClientHelper_Factory create(
      javax.inject.Provider<BillingClientConnection> billingClientConnectionProvider,
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider) {
    // Adapts javax.inject providers with Providers.asDaggerProvider, so both create overloads end
    // at the same constructor.
    return new BillingClientHelper_Factory(Providers.asDaggerProvider(billingClientConnectionProvider), Providers.asDaggerProvider(paywallPreferencesProvider));
  }

  public static BillingClientHelper_Factory create(
      Provider<BillingClientConnection> billingClientConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new BillingClientHelper_Factory(billingClientConnectionProvider, paywallPreferencesProvider);
  }

  /**
   * Static, so a helper can be built from ready objects without any provider. The argument order
   * matches the BillingClientHelper constructor.
   */
  public static BillingClientHelper newInstance(BillingClientConnection billingClientConnection,
      PaywallPreferences paywallPreferences) {
    return new BillingClientHelper(billingClientConnection, paywallPreferences);
  }
}
