/*
 * Supplies SubscriptionVerifier objects through the javax.inject Provider contract from three
 * dependencies: a SubscriptionConnection, the paywall preferences and a PaymentConfig. get()
 * resolves them in that order and hands them to newInstance, which calls the constructor. Each
 * verifier is therefore built from whatever the three Providers return at that moment.
 */
package pl.lordator.android.lib.paywall.subscription;

import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.price.PaymentConfig;

import javax.inject.Provider;

public final class SubscriptionVerifier_Factory implements Provider<SubscriptionVerifier> {
  private final Provider<SubscriptionConnection> subscriptionConnectionProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  /**
   * Yields PaymentConfig itself, not the separate PaymentConfigProvider class from the price
   * package.
   */
  private final Provider<PaymentConfig> paymentConfigProvider;

  public SubscriptionVerifier_Factory(
      Provider<SubscriptionConnection> subscriptionConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PaymentConfig> paymentConfigProvider) {
    this.subscriptionConnectionProvider = subscriptionConnectionProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.paymentConfigProvider = paymentConfigProvider;
  }

  public static SubscriptionVerifier_Factory create(
      Provider<SubscriptionConnection> subscriptionConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PaymentConfig> paymentConfigProvider) {
    return new SubscriptionVerifier_Factory(subscriptionConnectionProvider, paywallPreferencesProvider, paymentConfigProvider);
  }

  public static SubscriptionVerifier newInstance(SubscriptionConnection subscriptionConnection,
      PaywallPreferences paywallPreferences, PaymentConfig paymentConfig) {
    return new SubscriptionVerifier(subscriptionConnection, paywallPreferences, paymentConfig);
  }

  @Override
  public SubscriptionVerifier get() {
    // Creates a new SubscriptionVerifier per call. Any null Provider field fails here with a
    // NullPointerException.
    return newInstance(subscriptionConnectionProvider.get(), paywallPreferencesProvider.get(), paymentConfigProvider.get());
  }
}
