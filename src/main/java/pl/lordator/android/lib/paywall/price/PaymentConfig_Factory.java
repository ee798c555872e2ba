/*
 * Supplies PaymentConfig objects through the javax.inject Provider contract from four
 * dependencies: the terms and price-update use cases, the paywall preferences and a
 * PaymentConfigProvider. The factory only stores the four Providers. get() resolves them in
 * constructor order and passes the results to newInstance, which calls the PaymentConfig
 * constructor.
 */
package pl.lordator.android.lib.paywall.price;

import pl.lordator.android.lib.paywall.data.usecase.TermsUseCase;
import pl.lordator.android.lib.paywall.data.usecase.UpdatePriceUseCase;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

import javax.inject.Provider;

public final class PaymentConfig_Factory implements Provider<PaymentConfig> {
  private final Provider<TermsUseCase> termsUseCaseProvider;

  private final Provider<UpdatePriceUseCase> updatePriceUseCaseProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  /**
   * Despite its name, this field yields PaymentConfigProvider instances, the last constructor
   * argument, not PaymentConfig.
   */
  private final Provider<PaymentConfigProvider> paymentConfigProvider;

  public PaymentConfig_Factory(
      Provider<TermsUseCase> termsUseCaseProvider,
      Provider<UpdatePriceUseCase> updatePriceUseCaseProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PaymentConfigProvider> paymentConfigProvider) {
    this.termsUseCaseProvider = termsUseCaseProvider;
    this.updatePriceUseCaseProvider = updatePriceUseCaseProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.paymentConfigProvider = paymentConfigProvider;
  }

  public static PaymentConfig_Factory create(
      Provider<TermsUseCase> termsUseCaseProvider,
      Provider<UpdatePriceUseCase> updatePriceUseCaseProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PaymentConfigProvider> paymentConfigProvider) {
    return new PaymentConfig_Factory(termsUseCaseProvider, updatePriceUseCaseProvider, paywallPreferencesProvider, paymentConfigProvider);
  }

  /**
   * Takes concrete values in the same order as the PaymentConfig constructor, so callers that
   * already hold them can skip the Providers.
   */
  public static PaymentConfig newInstance(TermsUseCase termsUseCase,
      UpdatePriceUseCase updatePriceUseCase, PaywallPreferences paywallPreferences,
      PaymentConfigProvider paymentConfigProvider) {
    return new PaymentConfig(termsUseCase, updatePriceUseCase, paywallPreferences, paymentConfigProvider);
  }

  @Override
  public PaymentConfig get() {
    // Left-to-right argument evaluation means terms, price update, preferences and config provider
    // are requested in that order on each call. A new PaymentConfig results every time.
    return newInstance(termsUseCaseProvider.get(), updatePriceUseCaseProvider.get(), paywallPreferencesProvider.get(), paymentConfigProvider.get());
  }
}
