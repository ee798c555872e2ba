package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.subscription.play.repository.GetPlaySubscriptionStatusUseCase;
import pl.lordator.android.lib.paywall.subscription.play.repository.SubscriptionStateRepository;

/**
 * Factory for the GetPlaySubscriptionStatusUseCase binding of PaywallModule. The scope is recorded as metadata only; one shared instance needs a caching
 * provider around this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesGetPlaySubscriptionStatusUseCase$paywall_releaseFactory implements Factory<GetPlaySubscriptionStatusUseCase> {
  private final PaywallModule module;

  private final Provider<SubscriptionStateRepository> subscriptionStateRepositoryProvider;

  public PaywallModule_ProvidesGetPlaySubscriptionStatusUseCase$paywall_releaseFactory(PaywallModule module,
      Provider<SubscriptionStateRepository> subscriptionStateRepositoryProvider) {
    this.module = module;
    this.subscriptionStateRepositoryProvider = subscriptionStateRepositoryProvider;
  }

  @Override
  public GetPlaySubscriptionStatusUseCase get() {
    return providesGetPlaySubscriptionStatusUseCase$paywall_release(module, subscriptionStateRepositoryProvider.get());
  }

  public static PaywallModule_ProvidesGetPlaySubscriptionStatusUseCase$paywall_releaseFactory create(PaywallModule module,
      Provider<SubscriptionStateRepository> subscriptionStateRepositoryProvider) {
    return new PaywallModule_ProvidesGetPlaySubscriptionStatusUseCase$paywall_releaseFactory(module, subscriptionStateRepositoryProvider);
  }

  public static PaywallModule_ProvidesGetPlaySubscriptionStatusUseCase$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<SubscriptionStateRepository> subscriptionStateRepositoryProvider) {
    return new PaywallModule_ProvidesGetPlaySubscriptionStatusUseCase$paywall_releaseFactory(module, Providers.asDaggerProvider(subscriptionStateRepositoryProvider));
  }

  public static GetPlaySubscriptionStatusUseCase providesGetPlaySubscriptionStatusUseCase$paywall_release(PaywallModule instance, SubscriptionStateRepository subscriptionStateRepository) {
    return Preconditions.checkNotNullFromProvides(instance.providesGetPlaySubscriptionStatusUseCase$paywall_release(subscriptionStateRepository));
  }
}
