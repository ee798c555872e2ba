/*
 * Produces PlaySubscriptionInfo objects and has the widest set of dependencies among these
 * factories: a BillingClientConnection, PaywallPreferences, a BillingClientPurchaseAcknowledge,
 * the PaywallAccount and a ConversionRepository. The five providers are stored when the factory is
 * built, either by the constructor or by a create overload. Each get() resolves all five and
 * passes them, in constructor order, to newInstance. No instance is kept, so each get() creates a
 * separate PlaySubscriptionInfo. The objects inside it are shared only if their providers return
 * the same ones.
 */
package pl.lordator.android.lib.paywall.subscription.play;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallAccount;
import pl.lordator.android.lib.paywall.conversion.repository.ConversionRepository;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientPurchaseAcknowledge;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaySubscriptionInfo_Factory implements Factory<PlaySubscriptionInfo> {
  /**
   * Same connection type that the verifier and helper factories take, resolved here through its
   * own provider on every get().
   */
  private final Provider<BillingClientConnection> billingClientConnectionProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  /**
   * Provider of the acknowledge helper; like every field here, it is final and set once in the
   * constructor.
   */
  private final Provider<BillingClientPurchaseAcknowledge> billingClientPurchaseAcknowledgeProvider;

  private final Provider<PaywallAccount> accountProvider;

  /**
   * The doubled word in conversionRepositoryRepositoryProvider carries through to the parameter
   * names of the constructor, both create overloads and newInstance. Renaming it means changing
   * all of those together.
   */
  private final Provider<ConversionRepository> conversionRepositoryRepositoryProvider;

  public PlaySubscriptionInfo_Factory(
      Provider<BillingClientConnection> billingClientConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<BillingClientPurchaseAcknowledge> billingClientPurchaseAcknowledgeProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<ConversionRepository> conversionRepositoryRepositoryProvider) {
    this.billingClientConnectionProvider = billingClientConnectionProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.billingClientPurchaseAcknowledgeProvider = billingClientPurchaseAcknowledgeProvider;
    this.accountProvider = accountProvider;
    this.conversionRepositoryRepositoryProvider = conversionRepositoryRepositoryProvider;
  }

  @Override
  public PlaySubscriptionInfo get() {
    // The five get() calls run left to right, connection first and repository last. An exception
    // in any of them stops the rest, and no object is built.
    return newInstance(billingClientConnectionProvider.get(), paywallPreferencesProvider.get(), billingClientPurchaseAcknowledgeProvider.get(), accountProvider.get(), conversionRepositoryRepositoryProvider.get());
  }

  public static PlaySubscriptionInfo_Factory create(
      javax.inject.Provider<BillingClientConnection> billingClientConnectionProvider,
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider,
      javax.inject.Provider<BillingClientPurchaseAcknowledge> billingClientPurchaseAcknowledgeProvider,
      javax.inject.Provider<PaywallAccount> accountProvider,
      javax.inject.Provider<ConversionRepository> conversionRepositoryRepositoryProvider) {
    // Each of the five javax.inject providers is wrapped by Providers.asDaggerProvider. They are
    // passed in the same order the constructor declares.
    return new PlaySubscriptionInfo_Factory(Providers.asDaggerProvider(billingClientConnectionProvider), Providers.asDaggerProvider(paywallPreferencesProvider), Providers.asDaggerProvider(billingClientPurchaseAcknowledgeProvider), Providers.asDaggerProvider(accountProvider), Providers.asDaggerProvider(conversionRepositoryRepositoryProvider));
  }

  public static PlaySubscriptionInfo_Factory create(
      Provider<BillingClientConnection> billingClientConnectionProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<BillingClientPurchaseAcknowledge> billingClientPurchaseAcknowledgeProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<ConversionRepository> conversionRepositoryRepositoryProvider) {
    return new PlaySubscriptionInfo_Factory(billingClientConnectionProvider, paywallPreferencesProvider, billingClientPurchaseAcknowledgeProvider, accountProvider, conversionRepositoryRepositoryProvider);
  }

  /**
   * Static entry point that needs no providers, so callers can build the info object from existing
   * instances. Its five parameters are listed in the same order as the PlaySubscriptionInfo
   * constructor.
   */
  public static PlaySubscriptionInfo newInstance(
      BillingClientConnection billingClientConnection, PaywallPreferences paywallPreferences,
      BillingClientPurchaseAcknowledge billingClientPurchaseAcknowledge, PaywallAccount account,
      ConversionRepository conversionRepositoryRepository) {
    return new PlaySubscriptionInfo(billingClientConnection, paywallPreferences, billingClientPurchaseAcknowledge, account, conversionRepositoryRepository);
  }
}
