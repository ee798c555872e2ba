/*
 * Builds Paywall objects for Dagger from six injected dependencies. Each dependency is held as a
 * provider and resolved only when get runs. get then passes the six values to newInstance, which
 * calls the Paywall constructor in the same parameter order. The two create overloads differ only
 * in whether they take plain javax.inject providers, which are first adapted to Dagger's provider
 * type.
 */
package pl.lordator.android.lib.paywall;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.analytics.FacebookAnalytics;
import pl.lordator.android.lib.paywall.composer.ComposerManager;
import pl.lordator.android.lib.paywall.composer.domain.CallComposerWithOfflineUseCase;
import pl.lordator.android.lib.paywall.price.StateInfo;
import pl.lordator.android.lib.paywall.subscription.play.repository.BuySubscriptionUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class Paywall_Factory implements Factory<Paywall> {
  /**
   * The six provider fields are listed in the same order as the Paywall constructor parameters,
   * and get and newInstance depend on that order.
   */
  private final Provider<StateInfo> stateInfoProvider;

  private final Provider<BuySubscriptionUseCase> buySubscriptionUseCaseProvider;

  private final Provider<CallComposerWithOfflineUseCase> callComposerWithOfflineUseCaseProvider;

  private final Provider<ComposerManager> composerManagerProvider;

  private final Provider<FacebookAnalytics> facebookAnalyticsProvider;

  /**
   * This field is named for "piano" but supplies a PaywallConfiguration, the last constructor
   * argument.
   */
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  public Paywall_Factory(Provider<StateInfo> stateInfoProvider,
      Provider<BuySubscriptionUseCase> buySubscriptionUseCaseProvider,
      Provider<CallComposerWithOfflineUseCase> callComposerWithOfflineUseCaseProvider,
      Provider<ComposerManager> composerManagerProvider,
      Provider<FacebookAnalytics> facebookAnalyticsProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider) {
    this.stateInfoProvider = stateInfoProvider;
    this.buySubscriptionUseCaseProvider = buySubscriptionUseCaseProvider;
    this.callComposerWithOfflineUseCaseProvider = callComposerWithOfflineUseCaseProvider;
    this.composerManagerProvider = composerManagerProvider;
    this.facebookAnalyticsProvider = facebookAnalyticsProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  @Override
  public Paywall get() {
    // Java evaluates arguments from left to right, so the dependencies are resolved in field
    // order, from state info to configuration. An exception from any provider stops the call
    // before a Paywall is constructed.
    return newInstance(stateInfoProvider.get(), buySubscriptionUseCaseProvider.get(), callComposerWithOfflineUseCaseProvider.get(), composerManagerProvider.get(), facebookAnalyticsProvider.get(), pianoConfigurationProvider.get());
  }

  public static Paywall_Factory create(javax.inject.Provider<StateInfo> stateInfoProvider,
      javax.inject.Provider<BuySubscriptionUseCase> buySubscriptionUseCaseProvider,
      javax.inject.Provider<CallComposerWithOfflineUseCase> callComposerWithOfflineUseCaseProvider,
      javax.inject.Provider<ComposerManager> composerManagerProvider,
      javax.inject.Provider<FacebookAnalytics> facebookAnalyticsProvider,
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider) {
    // Each of the six javax.inject providers is wrapped separately. The wrapped providers are then
    // passed on in the same order as the unwrapped overload.
    return new Paywall_Factory(Providers.asDaggerProvider(stateInfoProvider), Providers.asDaggerProvider(buySubscriptionUseCaseProvider), Providers.asDaggerProvider(callComposerWithOfflineUseCaseProvider), Providers.asDaggerProvider(composerManagerProvider), Providers.asDaggerProvider(facebookAnalyticsProvider), Providers.asDaggerProvider(pianoConfigurationProvider));
  }

  public static Paywall_Factory create(Provider<StateInfo> stateInfoProvider,
      Provider<BuySubscriptionUseCase> buySubscriptionUseCaseProvider,
      Provider<CallComposerWithOfflineUseCase> callComposerWithOfflineUseCaseProvider,
      Provider<ComposerManager> composerManagerProvider,
      Provider<FacebookAnalytics> facebookAnalyticsProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider) {
    return new Paywall_Factory(stateInfoProvider, buySubscriptionUseCaseProvider, callComposerWithOfflineUseCaseProvider, composerManagerProvider, facebookAnalyticsProvider, pianoConfigurationProvider);
  }

  /**
   * Takes already-resolved values instead of providers, so a Paywall can be built directly. This
   * skips all provider lookups, which is useful when the caller already holds the instances.
   */
  public static Paywall newInstance(StateInfo stateInfo,
      BuySubscriptionUseCase buySubscriptionUseCase,
      CallComposerWithOfflineUseCase callComposerWithOfflineUseCase,
      ComposerManager composerManager, FacebookAnalytics facebookAnalytics,
      PaywallConfiguration pianoConfiguration) {
    return new Paywall(stateInfo, buySubscriptionUseCase, callComposerWithOfflineUseCase, composerManager, facebookAnalytics, pianoConfiguration);
  }
}
