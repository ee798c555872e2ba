package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.account.PaywallAccount;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker;

import xb.a_2;

/**
 * Builds SubscriptionDataPianoRepository from the API invoker, the account and the Piano
 * configuration, the same three dependency types that ConversionClient also takes.
 */
public final class SubscriptionDataPianoRepository_Factory implements a_2 {
  private final a_2<PianoApiInvoker> invokerProvider;

  private final a_2<PaywallAccount> accountProvider;

  private final a_2<PianoConfiguration> pianoConfigurationProvider;

  public SubscriptionDataPianoRepository_Factory(a_2<PianoApiInvoker> invokerProvider,
      a_2<PaywallAccount> accountProvider, a_2<PianoConfiguration> pianoConfigurationProvider) {
    this.invokerProvider = invokerProvider;
    this.accountProvider = accountProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  public static SubscriptionDataPianoRepository_Factory create(
      a_2<PianoApiInvoker> invokerProvider, a_2<PaywallAccount> accountProvider,
      a_2<PianoConfiguration> pianoConfigurationProvider) {
    return new SubscriptionDataPianoRepository_Factory(invokerProvider, accountProvider, pianoConfigurationProvider);
  }

  public static SubscriptionDataPianoRepository newInstance(PianoApiInvoker invoker,
      PaywallAccount account, PianoConfiguration pianoConfiguration) {
    return new SubscriptionDataPianoRepository(invoker, account, pianoConfiguration);
  }

  /**
   * Resolution order is invoker, account, configuration. A fresh repository is returned on every
   * call and none is kept here.
   */
  @Override
  public SubscriptionDataPianoRepository get() {
    return newInstance(invokerProvider.get(), accountProvider.get(), pianoConfigurationProvider.get());
  }
}
