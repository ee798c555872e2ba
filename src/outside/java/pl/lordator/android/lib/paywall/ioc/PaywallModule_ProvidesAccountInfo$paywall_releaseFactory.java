/*
 * Builds a StateInfo by taking one value from each of seven a_2 sources and passing them, with a
 * PaywallModule, to that module's providesAccountInfo$paywall_release. Construction only stores
 * references. Nothing is resolved until get(), which asks every source in turn and forwards the
 * values through the static helper, where a null result is rejected. No StateInfo is kept, so each
 * get() repeats the whole lookup.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.account.PaywallAccount;
import pl.lordator.android.lib.paywall.analytics.FirebaseUserPropertyManager;
import pl.lordator.android.lib.paywall.data.usecase.SubscriptionPianoUseCase;
import pl.lordator.android.lib.paywall.data.usecase.SubscriptionPlayUseCase;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.price.PaymentConfig;
import pl.lordator.android.lib.paywall.price.StateInfo;

import xb.a_2;

public final class PaywallModule_ProvidesAccountInfo$paywall_releaseFactory implements a_2 {
  private final PaywallModule module;

  /**
   * The seven source fields follow the parameter order of the module method, which get() relies on
   * when it forwards values by position.
   */
  private final a_2<SubscriptionPlayUseCase> subscriptionPlayUseCaseProvider;

  private final a_2<SubscriptionPianoUseCase> subscriptionPianoUseCaseProvider;

  private final a_2<PaywallAccount> accountProvider;

  private final a_2<PaywallPreferences> paywallPreferencesProvider;

  private final a_2<PianoConfiguration> pianoConfigurationProvider;

  private final a_2<PaymentConfig> paymentConfigProvider;

  private final a_2<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider;

  /**
   * Stores the arguments as given with no null checks, so a null module or source fails only
   * later, inside get().
   */
  public PaywallModule_ProvidesAccountInfo$paywall_releaseFactory(PaywallModule module,
      a_2<SubscriptionPlayUseCase> subscriptionPlayUseCaseProvider,
      a_2<SubscriptionPianoUseCase> subscriptionPianoUseCaseProvider,
      a_2<PaywallAccount> accountProvider,
      a_2<PaywallPreferences> paywallPreferencesProvider,
      a_2<PianoConfiguration> pianoConfigurationProvider,
      a_2<PaymentConfig> paymentConfigProvider,
      a_2<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider) {
    this.module = module;
    this.subscriptionPlayUseCaseProvider = subscriptionPlayUseCaseProvider;
    this.subscriptionPianoUseCaseProvider = subscriptionPianoUseCaseProvider;
    this.accountProvider = accountProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.paymentConfigProvider = paymentConfigProvider;
    this.firebaseUserPropertyManagerProvider = firebaseUserPropertyManagerProvider;
  }

  /**
   * Arguments are evaluated left to right, so the SubscriptionPlayUseCase source is asked first
   * and the FirebaseUserPropertyManager one last; if any get() throws, the later sources are not
   * asked and the module is not called.
   */
  @Override
  public StateInfo get() {
    return providesAccountInfo$paywall_release(module, subscriptionPlayUseCaseProvider.get(), subscriptionPianoUseCaseProvider.get(), accountProvider.get(), paywallPreferencesProvider.get(), pianoConfigurationProvider.get(), paymentConfigProvider.get(), firebaseUserPropertyManagerProvider.get());
  }

  /**
   * Same as calling the constructor, with no added checks or caching; two calls give two distinct
   * factories.
   */
  public static PaywallModule_ProvidesAccountInfo$paywall_releaseFactory create(
      PaywallModule module,
      a_2<SubscriptionPlayUseCase> subscriptionPlayUseCaseProvider,
      a_2<SubscriptionPianoUseCase> subscriptionPianoUseCaseProvider,
      a_2<PaywallAccount> accountProvider,
      a_2<PaywallPreferences> paywallPreferencesProvider,
      a_2<PianoConfiguration> pianoConfigurationProvider,
      a_2<PaymentConfig> paymentConfigProvider,
      a_2<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider) {
    return new PaywallModule_ProvidesAccountInfo$paywall_releaseFactory(module, subscriptionPlayUseCaseProvider, subscriptionPianoUseCaseProvider, accountProvider, paywallPreferencesProvider, pianoConfigurationProvider, paymentConfigProvider, firebaseUserPropertyManagerProvider);
  }

  public static StateInfo providesAccountInfo$paywall_release(PaywallModule instance,
      SubscriptionPlayUseCase subscriptionPlayUseCase,
      SubscriptionPianoUseCase subscriptionPianoUseCase, PaywallAccount account,
      PaywallPreferences paywallPreferences, PianoConfiguration pianoConfiguration,
      PaymentConfig paymentConfig,
      FirebaseUserPropertyManager firebaseUserPropertyManager) {
    // A null from the module becomes a NullPointerException with the quoted message, so get()
    // never returns null; this method can also be called directly by code that already holds the
    // seven resolved objects.
    return Objects.requireNonNull(instance.providesAccountInfo$paywall_release(subscriptionPlayUseCase, subscriptionPianoUseCase, account, paywallPreferences, pianoConfiguration, paymentConfig, firebaseUserPropertyManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
