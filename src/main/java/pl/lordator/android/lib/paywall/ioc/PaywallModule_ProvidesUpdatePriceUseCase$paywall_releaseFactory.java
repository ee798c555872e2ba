/*
 * Supplies an IntroductoryParametersUpdater, the type returned by the method named
 * providesUpdatePriceUseCase$paywall_release. get() takes a BillingClientHelper and a
 * BackgroundExecutor from the stored providers and passes them, with the PaywallModule, to that
 * module method. No scope is named in the scope metadata and nothing is cached, so each get() runs
 * both providers and the module method again.
 */
package pl.lordator.android.lib.paywall.ioc;

import app.executor.BackgroundExecutor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.price.BillingClientHelper;
import pl.lordator.android.lib.paywall.price.repository.IntroductoryParametersUpdater;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesUpdatePriceUseCase$paywall_releaseFactory implements Factory<IntroductoryParametersUpdater> {
  private final PaywallModule module;

  private final Provider<BillingClientHelper> billingClientHelperProvider;

  // Supplies the BackgroundExecutor that the module method receives as its threadExecutor
  // argument.
  private final Provider<BackgroundExecutor> threadExecutorProvider;

  public PaywallModule_ProvidesUpdatePriceUseCase$paywall_releaseFactory(PaywallModule module,
      Provider<BillingClientHelper> billingClientHelperProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    this.module = module;
    this.billingClientHelperProvider = billingClientHelperProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public IntroductoryParametersUpdater get() {
    // The billing client helper is fetched before the executor, by left-to-right argument
    // evaluation. The module call happens only once both providers have returned.
    return providesUpdatePriceUseCase$paywall_release(module, billingClientHelperProvider.get(), threadExecutorProvider.get());
  }

  public static PaywallModule_ProvidesUpdatePriceUseCase$paywall_releaseFactory create(
      PaywallModule module,
      javax.inject.Provider<BillingClientHelper> billingClientHelperProvider,
      javax.inject.Provider<BackgroundExecutor> threadExecutorProvider) {
    // Adapts each javax.inject provider with Providers.asDaggerProvider before passing it to the
    // constructor.
    return new PaywallModule_ProvidesUpdatePriceUseCase$paywall_releaseFactory(module, Providers.asDaggerProvider(billingClientHelperProvider), Providers.asDaggerProvider(threadExecutorProvider));
  }

  public static PaywallModule_ProvidesUpdatePriceUseCase$paywall_releaseFactory create(
      PaywallModule module, Provider<BillingClientHelper> billingClientHelperProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesUpdatePriceUseCase$paywall_releaseFactory(module, billingClientHelperProvider, threadExecutorProvider);
  }

  public static IntroductoryParametersUpdater providesUpdatePriceUseCase$paywall_release(
      PaywallModule instance, BillingClientHelper billingClientHelper,
      BackgroundExecutor threadExecutor) {
    // checkNotNullFromProvides returns a non-null updater unchanged and throws
    // NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesUpdatePriceUseCase$paywall_release(billingClientHelper, threadExecutor));
  }
}
