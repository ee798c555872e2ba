/*
 * Creates a SendLogUseCase by passing a TermLogger and a BackgroundExecutor, resolved from
 * providers on each get(), to PaywallModule.providesSendLogUseCase$paywall_release. The static
 * helper does the delegation and rejects a null result, so get() returns a value or throws. Only
 * the module and the two providers are held, and no use case is reused between calls.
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

import pl.lordator.android.lib.paywall.term.domain.SendLogUseCase;
import pl.lordator.android.lib.paywall.term.domain.TermLogger;

/**
 * Singleton scope is recorded as metadata; the class itself does not enforce it.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PaywallModule_ProvidesSendLogUseCase$paywall_releaseFactory implements Factory<SendLogUseCase> {
  private final PaywallModule module;

  /**
   * Supplies a TermLogger, which the module receives as logRepository.
   */
  private final Provider<TermLogger> logRepositoryProvider;

  /**
   * Supplies a BackgroundExecutor, which the module receives as threadExecutor.
   */
  private final Provider<BackgroundExecutor> threadExecutorProvider;

  public PaywallModule_ProvidesSendLogUseCase$paywall_releaseFactory(PaywallModule module,
      Provider<TermLogger> logRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    this.module = module;
    this.logRepositoryProvider = logRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public SendLogUseCase get() {
    // The logger is resolved before the executor because Java evaluates arguments left to right.
    return providesSendLogUseCase$paywall_release(module, logRepositoryProvider.get(), threadExecutorProvider.get());
  }

  /**
   * Adapts javax.inject providers with Providers.asDaggerProvider; the next overload accepts
   * Dagger providers without wrapping.
   */
  public static PaywallModule_ProvidesSendLogUseCase$paywall_releaseFactory create(
      PaywallModule module, javax.inject.Provider<TermLogger> logRepositoryProvider,
      javax.inject.Provider<BackgroundExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesSendLogUseCase$paywall_releaseFactory(module, Providers.asDaggerProvider(logRepositoryProvider), Providers.asDaggerProvider(threadExecutorProvider));
  }

  public static PaywallModule_ProvidesSendLogUseCase$paywall_releaseFactory create(
      PaywallModule module, Provider<TermLogger> logRepositoryProvider,
      Provider<BackgroundExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesSendLogUseCase$paywall_releaseFactory(module, logRepositoryProvider, threadExecutorProvider);
  }

  /**
   * Static form for resolved values; checkNotNullFromProvides throws NullPointerException if the
   * module returns null.
   */
  public static SendLogUseCase providesSendLogUseCase$paywall_release(PaywallModule instance,
      TermLogger logRepository, BackgroundExecutor threadExecutor) {
    return Preconditions.checkNotNullFromProvides(instance.providesSendLogUseCase$paywall_release(logRepository, threadExecutor));
  }
}
