/*
 * Assembles SubscriptionDataPianoRepository objects from three providers. get() resolves a
 * PianoApiInvoker, a PaywallAccount and a PianoConfiguration and passes them, in that order, to
 * newInstance, which calls the constructor. Construction only stores the providers, so nothing is
 * resolved until get(). Each get() call resolves all three again and builds a new repository.
 */
package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.account.PaywallAccount;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker;

import javax.inject.Provider;

public final class SubscriptionDataPianoRepository_Factory implements Provider {
  private final Provider<PianoApiInvoker> invokerProvider;

  private final Provider<PaywallAccount> accountProvider;

  private final Provider<PianoConfiguration> pianoConfigurationProvider;

  public SubscriptionDataPianoRepository_Factory(Provider<PianoApiInvoker> invokerProvider,
      Provider<PaywallAccount> accountProvider, Provider<PianoConfiguration> pianoConfigurationProvider) {
    this.invokerProvider = invokerProvider;
    this.accountProvider = accountProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  public static SubscriptionDataPianoRepository_Factory create(
      Provider<PianoApiInvoker> invokerProvider, Provider<PaywallAccount> accountProvider,
      Provider<PianoConfiguration> pianoConfigurationProvider) {
    return new SubscriptionDataPianoRepository_Factory(invokerProvider, accountProvider, pianoConfigurationProvider);
  }

  public static SubscriptionDataPianoRepository newInstance(PianoApiInvoker invoker,
      PaywallAccount account, PianoConfiguration pianoConfiguration) {
    return new SubscriptionDataPianoRepository(invoker, account, pianoConfiguration);
  }

  @Override
  public SubscriptionDataPianoRepository get() {
    // Java evaluates arguments left to right, so the invoker provider is called before the account
    // and configuration providers. If one throws, the later ones are not reached and no repository
    // is built.
    return newInstance(invokerProvider.get(), accountProvider.get(), pianoConfigurationProvider.get());
  }
}
