/*
 * Supplies SubscriptionPriceUpdater objects through the javax.inject Provider contract from a
 * SubscriptionConnection and the paywall preferences. get() fetches the connection first, then the
 * preferences, and passes both to newInstance, which calls the constructor. The factory holds no
 * state beyond the two Providers.
 */
package pl.lordator.android.lib.paywall.price;

import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.subscription.SubscriptionConnection;

import javax.inject.Provider;

public final class SubscriptionPriceUpdater_Factory implements Provider<SubscriptionPriceUpdater> {
  private final Provider<SubscriptionConnection> subscriptionConnectionProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  public SubscriptionPriceUpdater_Factory(
      Provider<SubscriptionConnection> subscriptionConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    this.subscriptionConnectionProvider = subscriptionConnectionProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  public static SubscriptionPriceUpdater_Factory create(
      Provider<SubscriptionConnection> subscriptionConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new SubscriptionPriceUpdater_Factory(subscriptionConnectionProvider, paywallPreferencesProvider);
  }

  /**
   * Entry point for callers that already hold both values. The parameter order, connection then
   * preferences, mirrors the constructor.
   */
  public static SubscriptionPriceUpdater newInstance(
      SubscriptionConnection subscriptionConnection, PaywallPreferences paywallPreferences) {
    return new SubscriptionPriceUpdater(subscriptionConnection, paywallPreferences);
  }

  @Override
  public SubscriptionPriceUpdater get() {
    // Always returns a new updater. A null Provider field fails here with a NullPointerException
    // rather than when the factory is built.
    return newInstance(subscriptionConnectionProvider.get(), paywallPreferencesProvider.get());
  }
}
