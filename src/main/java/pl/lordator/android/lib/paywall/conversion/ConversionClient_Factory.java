package pl.lordator.android.lib.paywall.conversion;

import pl.lordator.android.lib.paywall.account.PaywallAccount;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.price.PaymentConfigProvider;
import pl.lordator.android.lib.paywall.user.api.ReplaceUserApiInvoker;

import xb.a_2;

/**
 * Builds ConversionClient from six providers. Only the providers are stored, so no dependency is
 * resolved until get() runs.
 */
public final class ConversionClient_Factory implements a_2 {
  private final a_2<PianoApiInvoker> pianoApiInvokerProvider;

  private final a_2<ReplaceUserApiInvoker> replaceUserApiInvokerProvider;

  private final a_2<PaywallAccount> accountProvider;

  private final a_2<PianoConfiguration> pianoConfigurationProvider;

  private final a_2<PaywallPreferences> paywallPreferencesProvider;

  private final a_2<PaymentConfigProvider> paymentConfigProvider;

  /**
   * No argument is checked for null here; a null provider only fails later, when get() calls it.
   */
  public ConversionClient_Factory(a_2<PianoApiInvoker> pianoApiInvokerProvider,
      a_2<ReplaceUserApiInvoker> replaceUserApiInvokerProvider,
      a_2<PaywallAccount> accountProvider, a_2<PianoConfiguration> pianoConfigurationProvider,
      a_2<PaywallPreferences> paywallPreferencesProvider,
      a_2<PaymentConfigProvider> paymentConfigProvider) {
    this.pianoApiInvokerProvider = pianoApiInvokerProvider;
    this.replaceUserApiInvokerProvider = replaceUserApiInvokerProvider;
    this.accountProvider = accountProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.paymentConfigProvider = paymentConfigProvider;
  }

  public static ConversionClient_Factory create(a_2<PianoApiInvoker> pianoApiInvokerProvider,
      a_2<ReplaceUserApiInvoker> replaceUserApiInvokerProvider,
      a_2<PaywallAccount> accountProvider, a_2<PianoConfiguration> pianoConfigurationProvider,
      a_2<PaywallPreferences> paywallPreferencesProvider,
      a_2<PaymentConfigProvider> paymentConfigProvider) {
    return new ConversionClient_Factory(pianoApiInvokerProvider, replaceUserApiInvokerProvider, accountProvider, pianoConfigurationProvider, paywallPreferencesProvider, paymentConfigProvider);
  }

  /**
   * Takes ready instances and skips the providers. The argument order must match the
   * ConversionClient constructor.
   */
  public static ConversionClient newInstance(
      PianoApiInvoker pianoApiInvoker, ReplaceUserApiInvoker replaceUserApiInvoker,
      PaywallAccount account, PianoConfiguration pianoConfiguration,
      PaywallPreferences paywallPreferences, PaymentConfigProvider paymentConfigProvider) {
    return new ConversionClient(pianoApiInvoker, replaceUserApiInvoker, account, pianoConfiguration, paywallPreferences, paymentConfigProvider);
  }

  /**
   * Each call resolves all six providers in parameter order and returns a new ConversionClient;
   * nothing is cached. If any provider throws, no client is built.
   */
  @Override
  public ConversionClient get() {
    return newInstance(pianoApiInvokerProvider.get(), replaceUserApiInvokerProvider.get(), accountProvider.get(), pianoConfigurationProvider.get(), paywallPreferencesProvider.get(), paymentConfigProvider.get());
  }
}
