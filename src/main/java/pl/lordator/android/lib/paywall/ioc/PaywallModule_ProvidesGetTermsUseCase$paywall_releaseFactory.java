package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.executor.BackgroundExecutor;

import pl.lordator.android.lib.paywall.term.domain.GetTermsUseCase;
import pl.lordator.android.lib.paywall.term.repository.TermsRepository;

/**
 * Factory for the GetTermsUseCase binding of PaywallModule. It is unscoped: every get() calls the module again.
 */
@ScopeMetadata()
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesGetTermsUseCase$paywall_releaseFactory implements Factory<GetTermsUseCase> {
  private final PaywallModule module;

  private final Provider<TermsRepository> termsRepositoryProvider;

  private final Provider<BackgroundExecutor> threadExecutorProvider;

  public PaywallModule_ProvidesGetTermsUseCase$paywall_releaseFactory(PaywallModule module,
      Provider<TermsRepository> termsRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    this.module = module;
    this.termsRepositoryProvider = termsRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public GetTermsUseCase get() {
    return providesGetTermsUseCase$paywall_release(module, termsRepositoryProvider.get(), threadExecutorProvider.get());
  }

  public static PaywallModule_ProvidesGetTermsUseCase$paywall_releaseFactory create(PaywallModule module,
      Provider<TermsRepository> termsRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesGetTermsUseCase$paywall_releaseFactory(module, termsRepositoryProvider, threadExecutorProvider);
  }

  public static PaywallModule_ProvidesGetTermsUseCase$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<TermsRepository> termsRepositoryProvider,
      javax.inject.Provider<BackgroundExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesGetTermsUseCase$paywall_releaseFactory(module, Providers.asDaggerProvider(termsRepositoryProvider), Providers.asDaggerProvider(threadExecutorProvider));
  }

  public static GetTermsUseCase providesGetTermsUseCase$paywall_release(PaywallModule instance, TermsRepository termsRepository, BackgroundExecutor threadExecutor) {
    return Preconditions.checkNotNullFromProvides(instance.providesGetTermsUseCase$paywall_release(termsRepository, threadExecutor));
  }
}
