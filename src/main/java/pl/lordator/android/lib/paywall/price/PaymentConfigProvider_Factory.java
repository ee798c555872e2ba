/*
 * Supplies PaymentConfigProvider objects through the javax.inject Provider contract from two
 * dependencies, the paywall preferences and the PianoConfiguration. get() asks each Provider for
 * its value, preferences first, and hands both to newInstance, which calls the constructor.
 */
package pl.lordator.android.lib.paywall.price;

import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

import javax.inject.Provider;

public final class PaymentConfigProvider_Factory implements Provider<PaymentConfigProvider> {
  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  private final Provider<PianoConfiguration> pianoConfigurationProvider;

  public PaymentConfigProvider_Factory(Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PianoConfiguration> pianoConfigurationProvider) {
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  public static PaymentConfigProvider_Factory create(
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PianoConfiguration> pianoConfigurationProvider) {
    return new PaymentConfigProvider_Factory(paywallPreferencesProvider, pianoConfigurationProvider);
  }

  /**
   * Usable without any Provider when both values are already at hand. The argument order must stay
   * preferences then configuration to match the constructor.
   */
  public static PaymentConfigProvider newInstance(PaywallPreferences paywallPreferences,
      PianoConfiguration pianoConfiguration) {
    return new PaymentConfigProvider(paywallPreferences, pianoConfiguration);
  }

  @Override
  public PaymentConfigProvider get() {
    // Every call yields a new PaymentConfigProvider. A null Provider field shows up here as a
    // NullPointerException, not when the factory is built.
    return newInstance(paywallPreferencesProvider.get(), pianoConfigurationProvider.get());
  }
}
