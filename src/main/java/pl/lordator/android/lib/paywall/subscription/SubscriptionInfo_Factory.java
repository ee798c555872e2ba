/*
 * Supplies SubscriptionInfo objects through the javax.inject Provider contract. The factory keeps
 * one final Provider per constructor argument and nothing else. get() resolves all six in
 * constructor order and passes them to newInstance, which calls the SubscriptionInfo constructor.
 * No SubscriptionInfo is cached, so each get() yields a new object; whether its dependencies are
 * shared is left to the Providers.
 */
package pl.lordator.android.lib.paywall.subscription;

import pl.lordator.android.lib.paywall.account.PaywallAccount;
import pl.lordator.android.lib.paywall.data.repository.ConversionRepository;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import app.executor.BackgroundExecutor;

import javax.inject.Provider;

/**
 * Builds SubscriptionInfo from six dependencies: the connection, preferences, acknowledge
 * executor, account, conversion repository and a BackgroundExecutor.
 */
public final class SubscriptionInfo_Factory implements Provider<SubscriptionInfo> {
  private final Provider<SubscriptionConnection> subscriptionConnectionProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  /**
   * Any Provider of SubscriptionAcknowledgeExecutor fits here.
   * SubscriptionAcknowledgeExecutor_Factory implements that contract and builds a new executor on
   * each get().
   */
  private final Provider<SubscriptionAcknowledgeExecutor> subscriptionAcknowledgeExecutorProvider;

  private final Provider<PaywallAccount> accountProvider;

  private final Provider<ConversionRepository> conversionRepositoryProvider;

  /**
   * Supplies the BackgroundExecutor that becomes the sixth and last constructor argument, even
   * though the field name speaks of a thread executor.
   */
  private final Provider<BackgroundExecutor> threadExecutorProvider;

  /**
   * Fields are assigned without null checks, so a null Provider only shows up as a
   * NullPointerException in get().
   */
  public SubscriptionInfo_Factory(
      Provider<SubscriptionConnection> subscriptionConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<SubscriptionAcknowledgeExecutor> subscriptionAcknowledgeExecutorProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<ConversionRepository> conversionRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    this.subscriptionConnectionProvider = subscriptionConnectionProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.subscriptionAcknowledgeExecutorProvider = subscriptionAcknowledgeExecutorProvider;
    this.accountProvider = accountProvider;
    this.conversionRepositoryProvider = conversionRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  public static SubscriptionInfo_Factory create(
      Provider<SubscriptionConnection> subscriptionConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<SubscriptionAcknowledgeExecutor> subscriptionAcknowledgeExecutorProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<ConversionRepository> conversionRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    return new SubscriptionInfo_Factory(subscriptionConnectionProvider, paywallPreferencesProvider, subscriptionAcknowledgeExecutorProvider, accountProvider, conversionRepositoryProvider, threadExecutorProvider);
  }

  /**
   * Lets callers pass six ready values. Their order must match the SubscriptionInfo constructor
   * exactly.
   */
  public static SubscriptionInfo newInstance(SubscriptionConnection subscriptionConnection,
      PaywallPreferences paywallPreferences,
      SubscriptionAcknowledgeExecutor subscriptionAcknowledgeExecutor, PaywallAccount account,
      ConversionRepository conversionRepository, BackgroundExecutor threadExecutor) {
    return new SubscriptionInfo(subscriptionConnection, paywallPreferences, subscriptionAcknowledgeExecutor, account, conversionRepository, threadExecutor);
  }

  @Override
  public SubscriptionInfo get() {
    // Java evaluates these arguments left to right, so the connection is requested first and the
    // BackgroundExecutor last. Each call repeats all six lookups.
    return newInstance(subscriptionConnectionProvider.get(), paywallPreferencesProvider.get(), subscriptionAcknowledgeExecutorProvider.get(), accountProvider.get(), conversionRepositoryProvider.get(), threadExecutorProvider.get());
  }
}
