/*
 * Assembles StateInfo from nine collaborators, among them the Play and Piano subscription-status
 * use cases, the account, the configuration and the terms-and-prices fetcher. Each collaborator
 * comes from its own stored provider; get() calls all nine on every invocation and hands the
 * results to newInstance, which calls the StateInfo constructor with them in the same order. The
 * two create overloads differ only in accepting Dagger or javax.inject providers, the latter
 * adapted one by one. No scope is recorded, and nothing here keeps a StateInfo between calls.
 */
package pl.lordator.android.lib.paywall.price;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallAccount;
import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.analytics.FirebaseUserPropertyManager;
import pl.lordator.android.lib.paywall.composer.ComposerManager;
import pl.lordator.android.lib.paywall.devicelimit.api.DeviceLimitApiClient;
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesFetcher;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.subscription.piano.repository.GetPianoSubscriptionStatusUseCase;
import pl.lordator.android.lib.paywall.subscription.play.repository.GetPlaySubscriptionStatusUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StateInfo_Factory implements Factory<StateInfo> {
  /**
   * First constructor argument; the field order mirrors StateInfo's parameter list, which get()
   * and newInstance rely on when passing values positionally.
   */
  private final Provider<GetPlaySubscriptionStatusUseCase> getPlaySubscriptionStatusUseCaseProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  private final Provider<GetPianoSubscriptionStatusUseCase> getPianoSubscriptionStatusUseCaseProvider;

  private final Provider<PaywallAccount> accountProvider;

  /**
   * Supplies the PaywallConfiguration that StateInfo receives as its fifth argument, where the
   * parameter is also called pianoConfiguration.
   */
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  private final Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider;

  private final Provider<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider;

  private final Provider<DeviceLimitApiClient> deviceLimitApiClientProvider;

  private final Provider<ComposerManager> composerManagerProvider;

  /**
   * Stores each provider unchanged; no provider is invoked until get(), so building the factory
   * creates none of the collaborators.
   */
  public StateInfo_Factory(Provider<GetPlaySubscriptionStatusUseCase> getPlaySubscriptionStatusUseCaseProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<GetPianoSubscriptionStatusUseCase> getPianoSubscriptionStatusUseCaseProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider,
      Provider<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider,
      Provider<DeviceLimitApiClient> deviceLimitApiClientProvider,
      Provider<ComposerManager> composerManagerProvider) {
    this.getPlaySubscriptionStatusUseCaseProvider = getPlaySubscriptionStatusUseCaseProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.getPianoSubscriptionStatusUseCaseProvider = getPianoSubscriptionStatusUseCaseProvider;
    this.accountProvider = accountProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.termsAndPricesFetcherProvider = termsAndPricesFetcherProvider;
    this.firebaseUserPropertyManagerProvider = firebaseUserPropertyManagerProvider;
    this.deviceLimitApiClientProvider = deviceLimitApiClientProvider;
    this.composerManagerProvider = composerManagerProvider;
  }

  @Override
  public StateInfo get() {
    // All nine providers are called left to right in declaration order before the StateInfo is
    // built, so an exception from any one provider stops construction and the providers after it
    // are never asked.
    return newInstance(getPlaySubscriptionStatusUseCaseProvider.get(), paywallPreferencesProvider.get(), getPianoSubscriptionStatusUseCaseProvider.get(), accountProvider.get(), pianoConfigurationProvider.get(), termsAndPricesFetcherProvider.get(), firebaseUserPropertyManagerProvider.get(), deviceLimitApiClientProvider.get(), composerManagerProvider.get());
  }

  /**
   * Static entry point that only forwards to the constructor; it sits beside the javax.inject
   * overload below so callers can pass either provider type.
   */
  public static StateInfo_Factory create(
      Provider<GetPlaySubscriptionStatusUseCase> getPlaySubscriptionStatusUseCaseProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<GetPianoSubscriptionStatusUseCase> getPianoSubscriptionStatusUseCaseProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider,
      Provider<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider,
      Provider<DeviceLimitApiClient> deviceLimitApiClientProvider,
      Provider<ComposerManager> composerManagerProvider) {
    // Forwards the nine providers positionally to the constructor with no wrapping or checks.
    return new StateInfo_Factory(getPlaySubscriptionStatusUseCaseProvider, paywallPreferencesProvider, getPianoSubscriptionStatusUseCaseProvider, accountProvider, pianoConfigurationProvider, termsAndPricesFetcherProvider, firebaseUserPropertyManagerProvider, deviceLimitApiClientProvider, composerManagerProvider);
  }

  public static StateInfo_Factory create(
      javax.inject.Provider<GetPlaySubscriptionStatusUseCase> getPlaySubscriptionStatusUseCaseProvider,
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider,
      javax.inject.Provider<GetPianoSubscriptionStatusUseCase> getPianoSubscriptionStatusUseCaseProvider,
      javax.inject.Provider<PaywallAccount> accountProvider,
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider,
      javax.inject.Provider<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider,
      javax.inject.Provider<DeviceLimitApiClient> deviceLimitApiClientProvider,
      javax.inject.Provider<ComposerManager> composerManagerProvider) {
    // Each javax.inject provider is wrapped separately with Providers.asDaggerProvider, so the
    // constructor sees the same Dagger Provider type the other overload passes.
    return new StateInfo_Factory(Providers.asDaggerProvider(getPlaySubscriptionStatusUseCaseProvider), Providers.asDaggerProvider(paywallPreferencesProvider), Providers.asDaggerProvider(getPianoSubscriptionStatusUseCaseProvider), Providers.asDaggerProvider(accountProvider), Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(termsAndPricesFetcherProvider), Providers.asDaggerProvider(firebaseUserPropertyManagerProvider), Providers.asDaggerProvider(deviceLimitApiClientProvider), Providers.asDaggerProvider(composerManagerProvider));
  }

  public static StateInfo newInstance(GetPlaySubscriptionStatusUseCase getPlaySubscriptionStatusUseCase,
      PaywallPreferences paywallPreferences,
      GetPianoSubscriptionStatusUseCase getPianoSubscriptionStatusUseCase, PaywallAccount account,
      PaywallConfiguration pianoConfiguration, TermsAndPricesFetcher termsAndPricesFetcher,
      FirebaseUserPropertyManager firebaseUserPropertyManager,
      DeviceLimitApiClient deviceLimitApiClient, ComposerManager composerManager) {
    // Unlike the module provider path, there is no null check here: any null argument reaches the
    // StateInfo constructor as is. The static form also lets callers build a StateInfo from ready
    // objects without any providers.
    return new StateInfo(getPlaySubscriptionStatusUseCase, paywallPreferences, getPianoSubscriptionStatusUseCase, account, pianoConfiguration, termsAndPricesFetcher, firebaseUserPropertyManager, deviceLimitApiClient, composerManager);
  }
}
