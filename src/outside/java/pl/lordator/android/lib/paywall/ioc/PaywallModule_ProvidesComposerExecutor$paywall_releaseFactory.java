/*
 * Produces a ComposerExecutor from an Android Context and six further dependencies, each drawn
 * from its own a_2 source at the moment get() is called. The constructor and create only keep the
 * sources. get() resolves them in field order and hands them, with the PaywallModule, to the
 * static helper, which calls the module and refuses a null result. Nothing is cached here, so
 * repeated get() calls resolve every source and call the module again.
 */
package pl.lordator.android.lib.paywall.ioc;

import android.content.Context;

import java.util.Objects;

import pl.lordator.android.lib.paywall.account.PaywallAccount;
import pl.lordator.android.lib.paywall.composer.ComposerExecutor;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.price.PaymentConfig;
import pl.lordator.android.lib.paywall.price.PriceUrlAdder;
import pl.lordator.android.lib.paywall.subscription.SubscriptionVerifier;

import xb.a_2;

public final class PaywallModule_ProvidesComposerExecutor$paywall_releaseFactory implements a_2 {
  private final PaywallModule module;

  /**
   * The Context is resolved on each get() like the other values; the factory keeps only its
   * source, never the resolved Context.
   */
  private final a_2<Context> contextProvider;

  private final a_2<PianoConfiguration> pianoConfigurationProvider;

  private final a_2<SubscriptionVerifier> subscriptionVerifierProvider;

  private final a_2<PaywallAccount> accountProvider;

  private final a_2<PriceUrlAdder> priceUrlAdderProvider;

  private final a_2<PaymentConfig> paymentConfigProvider;

  private final a_2<PaywallPreferences> paywallPreferencesProvider;

  /**
   * Keeps all eight references unchecked; a null source only shows up as a NullPointerException
   * when get() dereferences it.
   */
  public PaywallModule_ProvidesComposerExecutor$paywall_releaseFactory(PaywallModule module,
      a_2<Context> contextProvider,
      a_2<PianoConfiguration> pianoConfigurationProvider,
      a_2<SubscriptionVerifier> subscriptionVerifierProvider,
      a_2<PaywallAccount> accountProvider,
      a_2<PriceUrlAdder> priceUrlAdderProvider,
      a_2<PaymentConfig> paymentConfigProvider,
      a_2<PaywallPreferences> paywallPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.subscriptionVerifierProvider = subscriptionVerifierProvider;
    this.accountProvider = accountProvider;
    this.priceUrlAdderProvider = priceUrlAdderProvider;
    this.paymentConfigProvider = paymentConfigProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  /**
   * Resolution runs left to right, Context first and PaywallPreferences last; an exception from
   * any source stops the rest and skips the module call.
   */
  @Override
  public ComposerExecutor get() {
    return providesComposerExecutor$paywall_release(module, contextProvider.get(), pianoConfigurationProvider.get(), subscriptionVerifierProvider.get(), accountProvider.get(), priceUrlAdderProvider.get(), paymentConfigProvider.get(), paywallPreferencesProvider.get());
  }

  public static PaywallModule_ProvidesComposerExecutor$paywall_releaseFactory create(
      PaywallModule module, a_2<Context> contextProvider,
      a_2<PianoConfiguration> pianoConfigurationProvider,
      a_2<SubscriptionVerifier> subscriptionVerifierProvider,
      a_2<PaywallAccount> accountProvider, a_2<PriceUrlAdder> priceUrlAdderProvider,
      a_2<PaymentConfig> paymentConfigProvider,
      a_2<PaywallPreferences> paywallPreferencesProvider) {
    return new PaywallModule_ProvidesComposerExecutor$paywall_releaseFactory(module, contextProvider, pianoConfigurationProvider, subscriptionVerifierProvider, accountProvider, priceUrlAdderProvider, paymentConfigProvider, paywallPreferencesProvider);
  }

  /**
   * Static form for callers that already have resolved values; requireNonNull turns a null module
   * result into a NullPointerException with the quoted message, so get() only ever returns a
   * non-null ComposerExecutor.
   */
  public static ComposerExecutor providesComposerExecutor$paywall_release(PaywallModule instance,
      Context context, PianoConfiguration pianoConfiguration,
      SubscriptionVerifier subscriptionVerifier, PaywallAccount account,
      PriceUrlAdder priceUrlAdder, PaymentConfig paymentConfig,
      PaywallPreferences paywallPreferences) {
    return Objects.requireNonNull(instance.providesComposerExecutor$paywall_release(context, pianoConfiguration, subscriptionVerifier, account, priceUrlAdder, paymentConfig, paywallPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
