/*
 * Supplies PriceUrlAdder objects through the javax.inject Provider contract, built from the
 * PaywallPreferences that its one Provider returns.
 */
package pl.lordator.android.lib.paywall.price;

import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

import javax.inject.Provider;

public final class PriceUrlAdder_Factory implements Provider<PriceUrlAdder> {
  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  public PriceUrlAdder_Factory(Provider<PaywallPreferences> paywallPreferencesProvider) {
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  public static PriceUrlAdder_Factory create(
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new PriceUrlAdder_Factory(paywallPreferencesProvider);
  }

  /**
   * Builds one directly from preferences already at hand, skipping the Provider.
   */
  public static PriceUrlAdder newInstance(PaywallPreferences paywallPreferences) {
    return new PriceUrlAdder(paywallPreferences);
  }

  @Override
  public PriceUrlAdder get() {
    // Each call creates a separate PriceUrlAdder and fetches the preferences object again.
    return newInstance(paywallPreferencesProvider.get());
  }
}
