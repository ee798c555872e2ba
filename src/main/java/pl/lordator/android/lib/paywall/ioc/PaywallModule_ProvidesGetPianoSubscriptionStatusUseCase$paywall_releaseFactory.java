package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.executor.BackgroundExecutor;

import pl.lordator.android.lib.paywall.subscription.piano.api.SubscriptionStatusApiClient;
import pl.lordator.android.lib.paywall.subscription.piano.repository.GetPianoSubscriptionStatusUseCase;

/**
 * Factory for the GetPianoSubscriptionStatusUseCase binding of PaywallModule. The scope is recorded as metadata only; one shared instance needs a caching
 * provider around this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesGetPianoSubscriptionStatusUseCase$paywall_releaseFactory implements Factory<GetPianoSubscriptionStatusUseCase> {
  private final PaywallModule module;

  private final Provider<SubscriptionStatusApiClient> subscriptionPianoRepositoryProvider;

  private final Provider<BackgroundExecutor> threadExecutorProvider;

  public PaywallModule_ProvidesGetPianoSubscriptionStatusUseCase$paywall_releaseFactory(PaywallModule module,
      Provider<SubscriptionStatusApiClient> subscriptionPianoRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    this.module = module;
    this.subscriptionPianoRepositoryProvider = subscriptionPianoRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public GetPianoSubscriptionStatusUseCase get() {
    return providesGetPianoSubscriptionStatusUseCase$paywall_release(module, subscriptionPianoRepositoryProvider.get(), threadExecutorProvider.get());
  }

  public static PaywallModule_ProvidesGetPianoSubscriptionStatusUseCase$paywall_releaseFactory create(PaywallModule module,
      Provider<SubscriptionStatusApiClient> subscriptionPianoRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesGetPianoSubscriptionStatusUseCase$paywall_releaseFactory(module, subscriptionPianoRepositoryProvider, threadExecutorProvider);
  }

  public static PaywallModule_ProvidesGetPianoSubscriptionStatusUseCase$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<SubscriptionStatusApiClient> subscriptionPianoRepositoryProvider,
      javax.inject.Provider<BackgroundExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesGetPianoSubscriptionStatusUseCase$paywall_releaseFactory(module, Providers.asDaggerProvider(subscriptionPianoRepositoryProvider), Providers.asDaggerProvider(threadExecutorProvider));
  }

  public static GetPianoSubscriptionStatusUseCase providesGetPianoSubscriptionStatusUseCase$paywall_release(PaywallModule instance, SubscriptionStatusApiClient subscriptionPianoRepository, BackgroundExecutor threadExecutor) {
    return Preconditions.checkNotNullFromProvides(instance.providesGetPianoSubscriptionStatusUseCase$paywall_release(subscriptionPianoRepository, threadExecutor));
  }
}
