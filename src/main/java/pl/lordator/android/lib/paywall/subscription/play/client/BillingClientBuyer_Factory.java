/*
 * Builds BillingClientBuyer objects for the dependency graph from five providers: a billing
 * connection, a purchase logger, the paywall configuration, paid-event analytics and paywall
 * preferences. The create overloads accept or adapt these providers, and the constructor stores
 * them. get pulls one value from each provider and hands them to newInstance, which calls the
 * BillingClientBuyer constructor. Only the stored providers persist between calls, so each get
 * yields a new buyer.
 */
package pl.lordator.android.lib.paywall.subscription.play.client;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.analytics.PaidEventAnalytics;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.subscription.play.logger.BuySubscriptionLogger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BillingClientBuyer_Factory implements Factory<BillingClientBuyer> {
  /**
   * The stored providers are read on every get call and nothing is cached here, so each buyer
   * receives whatever its providers return at that moment.
   */
  private final Provider<BillingClientConnection> billingClientConnectionProvider;

  private final Provider<BuySubscriptionLogger> buySubscriptionLoggerProvider;

  /**
   * Holds the PaywallConfiguration provider under the name pianoConfigurationProvider; it feeds
   * the third constructor argument.
   */
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  private final Provider<PaidEventAnalytics> paidEventAnalyticsProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  public BillingClientBuyer_Factory(
      Provider<BillingClientConnection> billingClientConnectionProvider,
      Provider<BuySubscriptionLogger> buySubscriptionLoggerProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<PaidEventAnalytics> paidEventAnalyticsProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    this.billingClientConnectionProvider = billingClientConnectionProvider;
    this.buySubscriptionLoggerProvider = buySubscriptionLoggerProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.paidEventAnalyticsProvider = paidEventAnalyticsProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  @Override
  public BillingClientBuyer get() {
    // Java evaluates arguments left to right, so the providers are asked in order: connection,
    // logger, configuration, analytics, preferences. An exception from any one of them stops
    // construction.
    return newInstance(billingClientConnectionProvider.get(), buySubscriptionLoggerProvider.get(), pianoConfigurationProvider.get(), paidEventAnalyticsProvider.get(), paywallPreferencesProvider.get());
  }

  /**
   * Accepts javax.inject providers and adapts each with Providers.asDaggerProvider before
   * delegating to the constructor, keeping the same argument order.
   */
  public static BillingClientBuyer_Factory create(
      javax.inject.Provider<BillingClientConnection> billingClientConnectionProvider,
      javax.inject.Provider<BuySubscriptionLogger> buySubscriptionLoggerProvider,
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<PaidEventAnalytics> paidEventAnalyticsProvider,
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new BillingClientBuyer_Factory(Providers.asDaggerProvider(billingClientConnectionProvider), Providers.asDaggerProvider(buySubscriptionLoggerProvider), Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(paidEventAnalyticsProvider), Providers.asDaggerProvider(paywallPreferencesProvider));
  }

  /**
   * Overload for providers that are already dagger.internal providers; they are passed through
   * unchanged.
   */
  public static BillingClientBuyer_Factory create(
      Provider<BillingClientConnection> billingClientConnectionProvider,
      Provider<BuySubscriptionLogger> buySubscriptionLoggerProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<PaidEventAnalytics> paidEventAnalyticsProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new BillingClientBuyer_Factory(billingClientConnectionProvider, buySubscriptionLoggerProvider, pianoConfigurationProvider, paidEventAnalyticsProvider, paywallPreferencesProvider);
  }

  /**
   * Builds a buyer directly from dependencies the caller already holds, skipping the providers;
   * get also constructs through here.
   */
  public static BillingClientBuyer newInstance(BillingClientConnection billingClientConnection,
      BuySubscriptionLogger buySubscriptionLogger, PaywallConfiguration pianoConfiguration,
      PaidEventAnalytics paidEventAnalytics, PaywallPreferences paywallPreferences) {
    return new BillingClientBuyer(billingClientConnection, buySubscriptionLogger, pianoConfiguration, paidEventAnalytics, paywallPreferences);
  }
}
