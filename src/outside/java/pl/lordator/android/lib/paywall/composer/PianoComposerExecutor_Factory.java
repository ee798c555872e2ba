/*
 * Builds PianoComposerExecutor objects by resolving seven held providers at the moment get is
 * called and passing their values to the executor's constructor. Each get therefore yields a new
 * executor built from whatever those providers return at that time. create wraps the constructor,
 * and newInstance skips the providers for callers who already hold the dependency values.
 */
package pl.lordator.android.lib.paywall.composer;

import android.content.Context;

import pl.lordator.android.lib.paywall.account.PaywallAccount;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.price.PaymentConfig;
import pl.lordator.android.lib.paywall.price.PriceUrlAdder;
import pl.lordator.android.lib.paywall.subscription.SubscriptionVerifier;

import inject.Provider;

public final class PianoComposerExecutor_Factory implements Provider<PianoComposerExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<PianoConfiguration> pianoConfigurationProvider;

  private final Provider<SubscriptionVerifier> subscriptionVerifierProvider;

  private final Provider<PaywallAccount> accountProvider;

  private final Provider<PriceUrlAdder> priceUrlAdderProvider;

  private final Provider<PaymentConfig> paymentConfigProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public PianoComposerExecutor_Factory(Provider<Context> contextProvider,
      Provider<PianoConfiguration> pianoConfigurationProvider,
      Provider<SubscriptionVerifier> subscriptionVerifierProvider,
      Provider<PaywallAccount> accountProvider, Provider<PriceUrlAdder> priceUrlAdderProvider,
      Provider<PaymentConfig> paymentConfigProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.subscriptionVerifierProvider = subscriptionVerifierProvider;
    this.accountProvider = accountProvider;
    this.priceUrlAdderProvider = priceUrlAdderProvider;
    this.paymentConfigProvider = paymentConfigProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  @Override
  public PianoComposerExecutor get() {
    // Providers are called left to right in constructor-parameter order, so any side effects of
    // resolving them happen in that sequence, and a provider that throws stops construction before
    // later ones are resolved.
    return newInstance(contextProvider.get(), pianoConfigurationProvider.get(), subscriptionVerifierProvider.get(), accountProvider.get(), priceUrlAdderProvider.get(), paymentConfigProvider.get(), paywallPreferencesProvider.get());
  }

  public static PianoComposerExecutor_Factory create(Provider<Context> contextProvider,
      Provider<PianoConfiguration> pianoConfigurationProvider,
      Provider<SubscriptionVerifier> subscriptionVerifierProvider,
      Provider<PaywallAccount> accountProvider, Provider<PriceUrlAdder> priceUrlAdderProvider,
      Provider<PaymentConfig> paymentConfigProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    // Returns a fresh factory each time; no instance is shared between calls.
    return new PianoComposerExecutor_Factory(contextProvider, pianoConfigurationProvider, subscriptionVerifierProvider, accountProvider, priceUrlAdderProvider, paymentConfigProvider, paywallPreferencesProvider);
  }

  public static PianoComposerExecutor newInstance(Context context,
      PianoConfiguration pianoConfiguration, SubscriptionVerifier subscriptionVerifier,
      PaywallAccount account, PriceUrlAdder priceUrlAdder, PaymentConfig paymentConfig,
      PaywallPreferences paywallPreferences) {
    // Values go straight through in the order the executor's constructor takes them, with no null
    // checks here.
    return new PianoComposerExecutor(context, pianoConfiguration, subscriptionVerifier, account, priceUrlAdder, paymentConfig, paywallPreferences);
  }
}
