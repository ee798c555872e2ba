package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.executor.BackgroundExecutor;

import pl.lordator.android.lib.paywall.subscription.play.SubscriptionBuyer;
import pl.lordator.android.lib.paywall.subscription.play.repository.BuySubscriptionUseCase;

/**
 * Factory for the BuySubscriptionUseCase binding of PaywallModule. It is unscoped: every get() calls the module again.
 */
@ScopeMetadata()
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesBuySubscriptionUseCase$paywall_releaseFactory implements Factory<BuySubscriptionUseCase> {
  private final PaywallModule module;

  private final Provider<SubscriptionBuyer> subscriptionRepositoryProvider;

  private final Provider<BackgroundExecutor> threadExecutorProvider;

  public PaywallModule_ProvidesBuySubscriptionUseCase$paywall_releaseFactory(PaywallModule module,
      Provider<SubscriptionBuyer> subscriptionRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    this.module = module;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public BuySubscriptionUseCase get() {
    return providesBuySubscriptionUseCase$paywall_release(module, subscriptionRepositoryProvider.get(), threadExecutorProvider.get());
  }

  public static PaywallModule_ProvidesBuySubscriptionUseCase$paywall_releaseFactory create(PaywallModule module,
      Provider<SubscriptionBuyer> subscriptionRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesBuySubscriptionUseCase$paywall_releaseFactory(module, subscriptionRepositoryProvider, threadExecutorProvider);
  }

  public static PaywallModule_ProvidesBuySubscriptionUseCase$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<SubscriptionBuyer> subscriptionRepositoryProvider,
      javax.inject.Provider<BackgroundExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesBuySubscriptionUseCase$paywall_releaseFactory(module, Providers.asDaggerProvider(subscriptionRepositoryProvider), Providers.asDaggerProvider(threadExecutorProvider));
  }

  public static BuySubscriptionUseCase providesBuySubscriptionUseCase$paywall_release(PaywallModule instance, SubscriptionBuyer subscriptionRepository, BackgroundExecutor threadExecutor) {
    return Preconditions.checkNotNullFromProvides(instance.providesBuySubscriptionUseCase$paywall_release(subscriptionRepository, threadExecutor));
  }
}
