/*
 * Produces a LogUseCase from a LogRepository and a ThreadExecutor through the module's
 * providesLogUseCase$paywall_release, with the same shape as the composer use case factory. Both
 * dependencies are resolved from their a_2 sources only when get() runs, and the static helper
 * refuses a null result.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.data.repository.LogRepository;
import pl.lordator.android.lib.paywall.data.usecase.LogUseCase;
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

import xb.a_2;

public final class PaywallModule_ProvidesLogUseCase$paywall_releaseFactory implements a_2 {
  private final PaywallModule module;

  private final a_2<LogRepository> logRepositoryProvider;

  private final a_2<ThreadExecutor> threadExecutorProvider;

  public PaywallModule_ProvidesLogUseCase$paywall_releaseFactory(PaywallModule module,
      a_2<LogRepository> logRepositoryProvider,
      a_2<ThreadExecutor> threadExecutorProvider) {
    this.module = module;
    this.logRepositoryProvider = logRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public LogUseCase get() {
    // LogRepository is resolved first; an exception there prevents resolving the ThreadExecutor
    // and calling the module.
    return providesLogUseCase$paywall_release(module, logRepositoryProvider.get(), threadExecutorProvider.get());
  }

  public static PaywallModule_ProvidesLogUseCase$paywall_releaseFactory create(
      PaywallModule module, a_2<LogRepository> logRepositoryProvider,
      a_2<ThreadExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesLogUseCase$paywall_releaseFactory(module, logRepositoryProvider, threadExecutorProvider);
  }

  /**
   * requireNonNull guarantees callers a non-null LogUseCase and throws NullPointerException with
   * the quoted message otherwise.
   */
  public static LogUseCase providesLogUseCase$paywall_release(PaywallModule instance,
      LogRepository logRepository, ThreadExecutor threadExecutor) {
    return Objects.requireNonNull(instance.providesLogUseCase$paywall_release(logRepository, threadExecutor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
