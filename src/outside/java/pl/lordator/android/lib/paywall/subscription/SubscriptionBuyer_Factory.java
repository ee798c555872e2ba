/*
 * Supplies SubscriptionBuyer objects through the javax.inject Provider contract from a
 * SubscriptionConnection, a LogConversion and the PianoConfiguration. The factory only holds these
 * three Providers. get() asks each for a value in constructor order and passes them to
 * newInstance, which calls the SubscriptionBuyer constructor.
 */
package pl.lordator.android.lib.paywall.subscription;

import pl.lordator.android.lib.paywall.piano.PianoConfiguration;

import javax.inject.Provider;

public final class SubscriptionBuyer_Factory implements Provider<SubscriptionBuyer> {
  private final Provider<SubscriptionConnection> subscriptionConnectionProvider;

  private final Provider<LogConversion> logConversionProvider;

  private final Provider<PianoConfiguration> pianoConfigurationProvider;

  public SubscriptionBuyer_Factory(
      Provider<SubscriptionConnection> subscriptionConnectionProvider,
      Provider<LogConversion> logConversionProvider,
      Provider<PianoConfiguration> pianoConfigurationProvider) {
    this.subscriptionConnectionProvider = subscriptionConnectionProvider;
    this.logConversionProvider = logConversionProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  public static SubscriptionBuyer_Factory create(
      Provider<SubscriptionConnection> subscriptionConnectionProvider,
      Provider<LogConversion> logConversionProvider,
      Provider<PianoConfiguration> pianoConfigurationProvider) {
    return new SubscriptionBuyer_Factory(subscriptionConnectionProvider, logConversionProvider, pianoConfigurationProvider);
  }

  /**
   * Callers holding the three values can use this directly. The order (connection, LogConversion,
   * configuration) must match the constructor.
   */
  public static SubscriptionBuyer newInstance(SubscriptionConnection subscriptionConnection,
      LogConversion logConversion, PianoConfiguration pianoConfiguration) {
    return new SubscriptionBuyer(subscriptionConnection, logConversion, pianoConfiguration);
  }

  @Override
  public SubscriptionBuyer get() {
    // No buyer is cached, so each call returns a new SubscriptionBuyer built from fresh Provider
    // lookups, the connection being requested first.
    return newInstance(subscriptionConnectionProvider.get(), logConversionProvider.get(), pianoConfigurationProvider.get());
  }
}
