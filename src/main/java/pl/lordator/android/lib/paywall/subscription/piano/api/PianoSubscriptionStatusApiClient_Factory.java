/*
 * Creates PianoSubscriptionStatusApiClient objects from three providers: PianoApi, PaywallAccount
 * and PaywallConfiguration. Either create overload or the public constructor stores the providers.
 * get() then resolves all three in that order and passes them to newInstance, which invokes the
 * client constructor. Nothing is cached here, so each get() yields a separate client.
 */
package pl.lordator.android.lib.paywall.subscription.piano.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallAccount;
import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.piano.api.PianoApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PianoSubscriptionStatusApiClient_Factory implements Factory<PianoSubscriptionStatusApiClient> {
  /**
   * The three provider fields are final and set once, so a factory instance stays tied to the same
   * sources for its whole life.
   */
  private final Provider<PianoApi> pianoApiProvider;

  private final Provider<PaywallAccount> accountProvider;

  private final Provider<PaywallConfiguration> configurationProvider;

  public PianoSubscriptionStatusApiClient_Factory(Provider<PianoApi> pianoApiProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<PaywallConfiguration> configurationProvider) {
    this.pianoApiProvider = pianoApiProvider;
    this.accountProvider = accountProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public PianoSubscriptionStatusApiClient get() {
    // Resolution order is pianoApi, then account, then configuration, as fixed by left-to-right
    // argument evaluation. An exception from any provider propagates before a client is built, and
    // the providers after it are never called.
    return newInstance(pianoApiProvider.get(), accountProvider.get(), configurationProvider.get());
  }

  public static PianoSubscriptionStatusApiClient_Factory create(
      javax.inject.Provider<PianoApi> pianoApiProvider,
      javax.inject.Provider<PaywallAccount> accountProvider,
      javax.inject.Provider<PaywallConfiguration> configurationProvider) {
    // Each javax.inject provider is wrapped with Providers.asDaggerProvider; the overload below
    // takes Dagger providers as they are.
    return new PianoSubscriptionStatusApiClient_Factory(Providers.asDaggerProvider(pianoApiProvider), Providers.asDaggerProvider(accountProvider), Providers.asDaggerProvider(configurationProvider));
  }

  public static PianoSubscriptionStatusApiClient_Factory create(
      Provider<PianoApi> pianoApiProvider, Provider<PaywallAccount> accountProvider,
      Provider<PaywallConfiguration> configurationProvider) {
    return new PianoSubscriptionStatusApiClient_Factory(pianoApiProvider, accountProvider, configurationProvider);
  }

  /**
   * Builds the client directly from existing objects. The parameters follow the constructor's
   * order: API, account, configuration.
   */
  public static PianoSubscriptionStatusApiClient newInstance(PianoApi pianoApi,
      PaywallAccount account, PaywallConfiguration configuration) {
    return new PianoSubscriptionStatusApiClient(pianoApi, account, configuration);
  }
}
