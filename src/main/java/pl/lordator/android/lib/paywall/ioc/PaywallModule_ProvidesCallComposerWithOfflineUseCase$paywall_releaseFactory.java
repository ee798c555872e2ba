package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.executor.BackgroundExecutor;

import pl.lordator.android.lib.paywall.composer.domain.CallComposerWithOfflineUseCase;
import pl.lordator.android.lib.paywall.composer.repository.ComposerWithOffline;

/**
 * Factory for the CallComposerWithOfflineUseCase binding of PaywallModule. It is unscoped: every get() calls the module again.
 */
@ScopeMetadata()
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesCallComposerWithOfflineUseCase$paywall_releaseFactory implements Factory<CallComposerWithOfflineUseCase> {
  private final PaywallModule module;

  private final Provider<ComposerWithOffline> composerRepositoryProvider;

  private final Provider<BackgroundExecutor> threadExecutorProvider;

  public PaywallModule_ProvidesCallComposerWithOfflineUseCase$paywall_releaseFactory(PaywallModule module,
      Provider<ComposerWithOffline> composerRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    this.module = module;
    this.composerRepositoryProvider = composerRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public CallComposerWithOfflineUseCase get() {
    return providesCallComposerWithOfflineUseCase$paywall_release(module, composerRepositoryProvider.get(), threadExecutorProvider.get());
  }

  public static PaywallModule_ProvidesCallComposerWithOfflineUseCase$paywall_releaseFactory create(PaywallModule module,
      Provider<ComposerWithOffline> composerRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesCallComposerWithOfflineUseCase$paywall_releaseFactory(module, composerRepositoryProvider, threadExecutorProvider);
  }

  public static PaywallModule_ProvidesCallComposerWithOfflineUseCase$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<ComposerWithOffline> composerRepositoryProvider,
      javax.inject.Provider<BackgroundExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesCallComposerWithOfflineUseCase$paywall_releaseFactory(module, Providers.asDaggerProvider(composerRepositoryProvider), Providers.asDaggerProvider(threadExecutorProvider));
  }

  public static CallComposerWithOfflineUseCase providesCallComposerWithOfflineUseCase$paywall_release(PaywallModule instance, ComposerWithOffline composerRepository, BackgroundExecutor threadExecutor) {
    return Preconditions.checkNotNullFromProvides(instance.providesCallComposerWithOfflineUseCase$paywall_release(composerRepository, threadExecutor));
  }
}
