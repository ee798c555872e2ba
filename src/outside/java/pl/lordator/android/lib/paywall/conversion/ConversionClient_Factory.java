/*
 * Builds ConversionClient objects from six dependencies, each held as a provider and resolved only
 * when get() is called. The constructor and create() just store the providers. get() calls every
 * provider once, in field order, and passes the results to newInstance, which invokes the
 * ConversionClient constructor with the same ordering. Each get() therefore returns a new client;
 * whether the dependencies behind it are shared depends on the providers passed in.
 */
package pl.lordator.android.lib.paywall.conversion;

import pl.lordator.android.lib.paywall.account.PaywallAccount;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.price.PaymentConfigProvider;
import pl.lordator.android.lib.paywall.user.api.ReplaceUserApiInvoker;

import javax.inject.Provider;

public final class ConversionClient_Factory implements Provider {
  private final Provider<PianoApiInvoker> pianoApiInvokerProvider;

  private final Provider<ReplaceUserApiInvoker> replaceUserApiInvokerProvider;

  private final Provider<PaywallAccount> accountProvider;

  private final Provider<PianoConfiguration> pianoConfigurationProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  /**
   * Despite its name, this field is a javax.inject Provider wrapping a PaymentConfigProvider. Its
   * get() returns the PaymentConfigProvider that ConversionClient receives as its last argument.
   */
  private final Provider<PaymentConfigProvider> paymentConfigProvider;

  public ConversionClient_Factory(Provider<PianoApiInvoker> pianoApiInvokerProvider,
      Provider<ReplaceUserApiInvoker> replaceUserApiInvokerProvider,
      Provider<PaywallAccount> accountProvider, Provider<PianoConfiguration> pianoConfigurationProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PaymentConfigProvider> paymentConfigProvider) {
    this.pianoApiInvokerProvider = pianoApiInvokerProvider;
    this.replaceUserApiInvokerProvider = replaceUserApiInvokerProvider;
    this.accountProvider = accountProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.paymentConfigProvider = paymentConfigProvider;
  }

  public static ConversionClient_Factory create(Provider<PianoApiInvoker> pianoApiInvokerProvider,
      Provider<ReplaceUserApiInvoker> replaceUserApiInvokerProvider,
      Provider<PaywallAccount> accountProvider, Provider<PianoConfiguration> pianoConfigurationProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PaymentConfigProvider> paymentConfigProvider) {
    return new ConversionClient_Factory(pianoApiInvokerProvider, replaceUserApiInvokerProvider, accountProvider, pianoConfigurationProvider, paywallPreferencesProvider, paymentConfigProvider);
  }

  /**
   * Accepts already-resolved dependencies, so it can build a client without any providers. get()
   * delegates here, so construction has a single path and argument order only has to be kept right
   * in this call.
   */
  public static ConversionClient newInstance(
      PianoApiInvoker pianoApiInvoker, ReplaceUserApiInvoker replaceUserApiInvoker,
      PaywallAccount account, PianoConfiguration pianoConfiguration,
      PaywallPreferences paywallPreferences, PaymentConfigProvider paymentConfigProvider) {
    return new ConversionClient(pianoApiInvoker, replaceUserApiInvoker, account, pianoConfiguration, paywallPreferences, paymentConfigProvider);
  }

  @Override
  public ConversionClient get() {
    // Providers are called left to right, so an exception from an earlier provider stops the later
    // ones from being asked and no client is built.
    return newInstance(pianoApiInvokerProvider.get(), replaceUserApiInvokerProvider.get(), accountProvider.get(), pianoConfigurationProvider.get(), paywallPreferencesProvider.get(), paymentConfigProvider.get());
  }
}
