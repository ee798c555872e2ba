/*
 * Produces a ComposerUseCase from a ComposerRepository and a ThreadExecutor, each taken from its
 * a_2 source when get() runs, by calling the PaywallModule's matching method. The constructor and
 * create only store references. The static helper is where a null module result is turned into an
 * exception.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.data.repository.ComposerRepository;
import pl.lordator.android.lib.paywall.data.usecase.ComposerUseCase;
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

import xb.a_2;

public final class PaywallModule_ProvidesComposerUseCase$paywall_releaseFactory implements a_2 {
  private final PaywallModule module;

  private final a_2<ComposerRepository> composerRepositoryProvider;

  private final a_2<ThreadExecutor> threadExecutorProvider;

  public PaywallModule_ProvidesComposerUseCase$paywall_releaseFactory(PaywallModule module,
      a_2<ComposerRepository> composerRepositoryProvider,
      a_2<ThreadExecutor> threadExecutorProvider) {
    this.module = module;
    this.composerRepositoryProvider = composerRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public ComposerUseCase get() {
    // The repository is resolved before the executor; if either source throws, the module is not
    // called.
    return providesComposerUseCase$paywall_release(module, composerRepositoryProvider.get(), threadExecutorProvider.get());
  }

  public static PaywallModule_ProvidesComposerUseCase$paywall_releaseFactory create(
      PaywallModule module, a_2<ComposerRepository> composerRepositoryProvider,
      a_2<ThreadExecutor> threadExecutorProvider) {
    return new PaywallModule_ProvidesComposerUseCase$paywall_releaseFactory(module, composerRepositoryProvider, threadExecutorProvider);
  }

  /**
   * Can be called without any sources; a null return from the module raises NullPointerException
   * with the quoted message.
   */
  public static ComposerUseCase providesComposerUseCase$paywall_release(PaywallModule instance,
      ComposerRepository composerRepository, ThreadExecutor threadExecutor) {
    return Objects.requireNonNull(instance.providesComposerUseCase$paywall_release(composerRepository, threadExecutor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
