/*
 * Builds a Paywall by taking six collaborators from injected providers and passing them, with the
 * PaywallModule instance, to the module's providesPaywall$paywall_release method. Control runs
 * from get() to the static providesPaywall$paywall_release helper and then to the module method,
 * and the result is null-checked before it is returned. The two create overloads are the ways to
 * construct the factory: one adapts javax.inject providers, the other takes Dagger providers
 * unchanged. Nothing is cached here, so each get() call asks the module for a new Paywall.
 */
package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.Paywall;
import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.analytics.FacebookAnalytics;
import pl.lordator.android.lib.paywall.composer.ComposerManager;
import pl.lordator.android.lib.paywall.composer.domain.CallComposerWithOfflineUseCase;
import pl.lordator.android.lib.paywall.price.StateInfo;
import pl.lordator.android.lib.paywall.subscription.play.repository.BuySubscriptionUseCase;

/**
 * Singleton scope is only recorded as metadata; this class keeps no instance, so any
 * single-instance behavior has to come from whoever holds and wraps this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PaywallModule_ProvidesPaywall$paywall_releaseFactory implements Factory<Paywall> {
  /**
   * Receiver for every call to providesPaywall$paywall_release; the module instance, not this
   * class, decides how the Paywall is put together.
   */
  private final PaywallModule module;

  private final Provider<StateInfo> stateInfoProvider;

  private final Provider<BuySubscriptionUseCase> buySubscriptionUseCaseProvider;

  private final Provider<CallComposerWithOfflineUseCase> composerUseCaseProvider;

  /**
   * Typed as ComposerManager and passed on as the pianoComposerExecutor argument.
   */
  private final Provider<ComposerManager> pianoComposerExecutorProvider;

  private final Provider<FacebookAnalytics> facebookAnalyticsProvider;

  /**
   * Supplies the PaywallConfiguration that the module receives as pianoConfiguration.
   */
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  public PaywallModule_ProvidesPaywall$paywall_releaseFactory(PaywallModule module,
      Provider<StateInfo> stateInfoProvider,
      Provider<BuySubscriptionUseCase> buySubscriptionUseCaseProvider,
      Provider<CallComposerWithOfflineUseCase> composerUseCaseProvider,
      Provider<ComposerManager> pianoComposerExecutorProvider,
      Provider<FacebookAnalytics> facebookAnalyticsProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider) {
    this.module = module;
    this.stateInfoProvider = stateInfoProvider;
    this.buySubscriptionUseCaseProvider = buySubscriptionUseCaseProvider;
    this.composerUseCaseProvider = composerUseCaseProvider;
    this.pianoComposerExecutorProvider = pianoComposerExecutorProvider;
    this.facebookAnalyticsProvider = facebookAnalyticsProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  @Override
  public Paywall get() {
    // Providers are resolved here rather than in the constructor, and Java evaluates the arguments
    // left to right, so stateInfo is requested first and pianoConfiguration last; if any provider
    // throws, the later ones are not called and the module method never runs.
    return providesPaywall$paywall_release(module, stateInfoProvider.get(), buySubscriptionUseCaseProvider.get(), composerUseCaseProvider.get(), pianoComposerExecutorProvider.get(), facebookAnalyticsProvider.get(), pianoConfigurationProvider.get());
  }

  /**
   * For callers holding javax.inject providers: each one is wrapped by Providers.asDaggerProvider
   * before it reaches the constructor.
   */
  public static PaywallModule_ProvidesPaywall$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<StateInfo> stateInfoProvider,
      javax.inject.Provider<BuySubscriptionUseCase> buySubscriptionUseCaseProvider,
      javax.inject.Provider<CallComposerWithOfflineUseCase> composerUseCaseProvider,
      javax.inject.Provider<ComposerManager> pianoComposerExecutorProvider,
      javax.inject.Provider<FacebookAnalytics> facebookAnalyticsProvider,
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider) {
    return new PaywallModule_ProvidesPaywall$paywall_releaseFactory(module, Providers.asDaggerProvider(stateInfoProvider), Providers.asDaggerProvider(buySubscriptionUseCaseProvider), Providers.asDaggerProvider(composerUseCaseProvider), Providers.asDaggerProvider(pianoComposerExecutorProvider), Providers.asDaggerProvider(facebookAnalyticsProvider), Providers.asDaggerProvider(pianoConfigurationProvider));
  }

  /**
   * For callers that already hold Dagger providers, so they are stored without wrapping.
   */
  public static PaywallModule_ProvidesPaywall$paywall_releaseFactory create(PaywallModule module,
      Provider<StateInfo> stateInfoProvider,
      Provider<BuySubscriptionUseCase> buySubscriptionUseCaseProvider,
      Provider<CallComposerWithOfflineUseCase> composerUseCaseProvider,
      Provider<ComposerManager> pianoComposerExecutorProvider,
      Provider<FacebookAnalytics> facebookAnalyticsProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider) {
    return new PaywallModule_ProvidesPaywall$paywall_releaseFactory(module, stateInfoProvider, buySubscriptionUseCaseProvider, composerUseCaseProvider, pianoComposerExecutorProvider, facebookAnalyticsProvider, pianoConfigurationProvider);
  }

  /**
   * Public and static so the same construction can run with arguments that are already resolved,
   * with no providers involved.
   */
  public static Paywall providesPaywall$paywall_release(PaywallModule instance,
      StateInfo stateInfo, BuySubscriptionUseCase buySubscriptionUseCase,
      CallComposerWithOfflineUseCase composerUseCase, ComposerManager pianoComposerExecutor,
      FacebookAnalytics facebookAnalytics, PaywallConfiguration pianoConfiguration) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // get() never returns a null Paywall.
    return Preconditions.checkNotNullFromProvides(instance.providesPaywall$paywall_release(stateInfo, buySubscriptionUseCase, composerUseCase, pianoComposerExecutor, facebookAnalytics, pianoConfiguration));
  }
}
