/*
 * Supplies a TermsUseCase that PaywallModule builds from a TermsRepository and a ThreadExecutor.
 * The factory keeps the module and two providers. Each get() call resolves the repository, then
 * the executor, and passes both to the static helper. The helper calls the module and converts a
 * null result into a NullPointerException.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.data.repository.TermsRepository;
import pl.lordator.android.lib.paywall.data.usecase.TermsUseCase;
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

import di.DependencyProvider;

public final class PaywallModule_ProvidesTermsUseCase$paywall_releaseFactory implements DependencyProvider {
    private final PaywallModule module;

    private final DependencyProvider<TermsRepository> termsRepositoryProvider;

    private final DependencyProvider<ThreadExecutor> threadExecutorProvider;

    /**
     * Construction only stores the references. Nothing is resolved until get().
     */
    public PaywallModule_ProvidesTermsUseCase$paywall_releaseFactory(PaywallModule module,
        DependencyProvider<TermsRepository> termsRepositoryProvider, DependencyProvider<ThreadExecutor> threadExecutorProvider) {
        this.module = module;
        this.termsRepositoryProvider = termsRepositoryProvider;
        this.threadExecutorProvider = threadExecutorProvider;
    }

    /**
     * The providers are asked in argument order, repository then executor. If either throws, the
     * exception propagates and the module is not called.
     */
    @Override
    public TermsUseCase get() {
        return providesTermsUseCase$paywall_release(module, termsRepositoryProvider.get(), threadExecutorProvider.get());
    }

    public static PaywallModule_ProvidesTermsUseCase$paywall_releaseFactory create(
            PaywallModule module, DependencyProvider<TermsRepository> termsRepositoryProvider,
            DependencyProvider<ThreadExecutor> threadExecutorProvider) {
        return new PaywallModule_ProvidesTermsUseCase$paywall_releaseFactory(module, termsRepositoryProvider, threadExecutorProvider);
    }

    /**
     * Passes the arguments through to the module unchanged. The only check here is that the
     * module's result is not null.
     */
    public static TermsUseCase providesTermsUseCase$paywall_release(PaywallModule instance,
        TermsRepository termsRepository, ThreadExecutor threadExecutor) {
        return Objects.requireNonNull(
                instance.providesTermsUseCase$paywall_release(termsRepository, threadExecutor),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
