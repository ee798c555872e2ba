/*
 * Supplies StateInfo objects to Dagger. get() pulls one instance from each of nine dependency
 * providers and passes them, with the stored PaywallModule, to the module's
 * providesStateInfo$paywall_release method, then returns the non-null result. The module and
 * providers are fixed at construction and shared by every get() call. The result itself is not
 * kept, so repeated calls run the module method again. The two create overloads differ only in the
 * provider type they accept, and the static method lets the module method be called with instances
 * already in hand.
 */
package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
import pl.lordator.android.lib.paywall.price.StateInfo;
import pl.lordator.android.lib.paywall.subscription.piano.repository.GetPianoSubscriptionStatusUseCase;
import pl.lordator.android.lib.paywall.subscription.play.repository.GetPlaySubscriptionStatusUseCase;

/**
 * The scope metadata names javax.inject.Singleton, yet get() below keeps no instance. A single
 * shared StateInfo therefore depends on the caller holding or wrapping this factory, not on
 * anything in this class.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesStateInfo$paywall_releaseFactory implements Factory<StateInfo> {
  // This module instance builds the StateInfo through its providesStateInfo$paywall_release
  // instance method. Because that is an instance call, a null module makes get() throw
  // NullPointerException.
  private final PaywallModule module;

  private final Provider<GetPlaySubscriptionStatusUseCase> getPlaySubscriptionStatusUseCaseProvider;

  private final Provider<GetPianoSubscriptionStatusUseCase> getPianoSubscriptionStatusUseCaseProvider;

  private final Provider<PaywallAccount> accountProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  // Despite its name, this supplies a PaywallConfiguration. It feeds the module parameter called
  // pianoConfiguration, which is the fifth dependency argument.
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  private final Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider;

  private final Provider<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider;

  private final Provider<DeviceLimitApiClient> deviceLimitApiClientProvider;

  private final Provider<ComposerManager> composerManagerProvider;

  // Stores the references as given, without null checks and without calling any provider, so no
  // dependency is built until get() runs.
  public PaywallModule_ProvidesStateInfo$paywall_releaseFactory(PaywallModule module,
      Provider<GetPlaySubscriptionStatusUseCase> getPlaySubscriptionStatusUseCaseProvider,
      Provider<GetPianoSubscriptionStatusUseCase> getPianoSubscriptionStatusUseCaseProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider,
      Provider<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider,
      Provider<DeviceLimitApiClient> deviceLimitApiClientProvider,
      Provider<ComposerManager> composerManagerProvider) {
    this.module = module;
    this.getPlaySubscriptionStatusUseCaseProvider = getPlaySubscriptionStatusUseCaseProvider;
    this.getPianoSubscriptionStatusUseCaseProvider = getPianoSubscriptionStatusUseCaseProvider;
    this.accountProvider = accountProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.termsAndPricesFetcherProvider = termsAndPricesFetcherProvider;
    this.firebaseUserPropertyManagerProvider = firebaseUserPropertyManagerProvider;
    this.deviceLimitApiClientProvider = deviceLimitApiClientProvider;
    this.composerManagerProvider = composerManagerProvider;
  }

  @Override
  public StateInfo get() {
    // Java evaluates arguments left to right, so the nine providers are asked in declaration
    // order, from the play status use case to the composer manager. If one throws, the later ones
    // are never called and the module method does not run. Whether dependencies are shared between
    // calls depends on those providers, since each call asks them again.
    return providesStateInfo$paywall_release(module, getPlaySubscriptionStatusUseCaseProvider.get(), getPianoSubscriptionStatusUseCaseProvider.get(), accountProvider.get(), paywallPreferencesProvider.get(), pianoConfigurationProvider.get(), termsAndPricesFetcherProvider.get(), firebaseUserPropertyManagerProvider.get(), deviceLimitApiClientProvider.get(), composerManagerProvider.get());
  }

  // Accepts javax.inject providers and adapts each one through Providers.asDaggerProvider to the
  // Dagger Provider type the constructor requires. The module is passed on unchanged.
  public static PaywallModule_ProvidesStateInfo$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<GetPlaySubscriptionStatusUseCase> getPlaySubscriptionStatusUseCaseProvider,
      javax.inject.Provider<GetPianoSubscriptionStatusUseCase> getPianoSubscriptionStatusUseCaseProvider,
      javax.inject.Provider<PaywallAccount> accountProvider,
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider,
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider,
      javax.inject.Provider<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider,
      javax.inject.Provider<DeviceLimitApiClient> deviceLimitApiClientProvider,
      javax.inject.Provider<ComposerManager> composerManagerProvider) {
    return new PaywallModule_ProvidesStateInfo$paywall_releaseFactory(module, Providers.asDaggerProvider(getPlaySubscriptionStatusUseCaseProvider), Providers.asDaggerProvider(getPianoSubscriptionStatusUseCaseProvider), Providers.asDaggerProvider(accountProvider), Providers.asDaggerProvider(paywallPreferencesProvider), Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(termsAndPricesFetcherProvider), Providers.asDaggerProvider(firebaseUserPropertyManagerProvider), Providers.asDaggerProvider(deviceLimitApiClientProvider), Providers.asDaggerProvider(composerManagerProvider));
  }

  // Same as the overload above, but for providers already of the Dagger Provider type, which are
  // stored with no adapting step.
  public static PaywallModule_ProvidesStateInfo$paywall_releaseFactory create(PaywallModule module,
      Provider<GetPlaySubscriptionStatusUseCase> getPlaySubscriptionStatusUseCaseProvider,
      Provider<GetPianoSubscriptionStatusUseCase> getPianoSubscriptionStatusUseCaseProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider,
      Provider<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider,
      Provider<DeviceLimitApiClient> deviceLimitApiClientProvider,
      Provider<ComposerManager> composerManagerProvider) {
    return new PaywallModule_ProvidesStateInfo$paywall_releaseFactory(module, getPlaySubscriptionStatusUseCaseProvider, getPianoSubscriptionStatusUseCaseProvider, accountProvider, paywallPreferencesProvider, pianoConfigurationProvider, termsAndPricesFetcherProvider, firebaseUserPropertyManagerProvider, deviceLimitApiClientProvider, composerManagerProvider);
  }

  // Static entry that calls the module method directly with ready instances and no providers.
  // get() routes through it, so both paths share the same null check.
  public static StateInfo providesStateInfo$paywall_release(PaywallModule instance,
      GetPlaySubscriptionStatusUseCase getPlaySubscriptionStatusUseCase,
      GetPianoSubscriptionStatusUseCase getPianoSubscriptionStatusUseCase, PaywallAccount account,
      PaywallPreferences paywallPreferences, PaywallConfiguration pianoConfiguration,
      TermsAndPricesFetcher termsAndPricesFetcher,
      FirebaseUserPropertyManager firebaseUserPropertyManager,
      DeviceLimitApiClient deviceLimitApiClient, ComposerManager composerManager) {
    // checkNotNullFromProvides returns the value unchanged when it is non-null and throws
    // NullPointerException when the module method returns null. A null StateInfo therefore fails
    // here instead of reaching the code that depends on it.
    return Preconditions.checkNotNullFromProvides(instance.providesStateInfo$paywall_release(getPlaySubscriptionStatusUseCase, getPianoSubscriptionStatusUseCase, account, paywallPreferences, pianoConfiguration, termsAndPricesFetcher, firebaseUserPropertyManager, deviceLimitApiClient, composerManager));
  }
}
