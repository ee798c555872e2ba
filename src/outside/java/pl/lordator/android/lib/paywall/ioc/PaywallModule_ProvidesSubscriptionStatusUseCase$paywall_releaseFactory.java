/*
 * Supplies a SubscriptionPianoUseCase from a SubscriptionPianoRepository and a ThreadExecutor. The
 * module and both providers are kept in final fields. Each get() call resolves the repository and
 * then the executor, and passes them to the static helper. The helper asks the module for the use
 * case and rejects a null result with a NullPointerException.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.data.repository.SubscriptionPianoRepository;
import pl.lordator.android.lib.paywall.data.usecase.SubscriptionPianoUseCase;
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

import di.DependencyProvider;

public final class PaywallModule_ProvidesSubscriptionStatusUseCase$paywall_releaseFactory implements DependencyProvider {
    private final PaywallModule module;

    /**
     * Holds a provider of the Piano repository. Only its type constrains where the repository
     * comes from.
     */
    private final DependencyProvider<SubscriptionPianoRepository> subscriptionPianoRepositoryProvider;

    private final DependencyProvider<ThreadExecutor> threadExecutorProvider;

    /**
     * Only stores the references. No lookup or module call happens here.
     */
    public PaywallModule_ProvidesSubscriptionStatusUseCase$paywall_releaseFactory(
            PaywallModule module, DependencyProvider<SubscriptionPianoRepository> subscriptionPianoRepositoryProvider,
            DependencyProvider<ThreadExecutor> threadExecutorProvider) {
        this.module = module;
        this.subscriptionPianoRepositoryProvider = subscriptionPianoRepositoryProvider;
        this.threadExecutorProvider = threadExecutorProvider;
    }

    /**
     * The repository is resolved before the executor because of Java's left-to-right argument
     * evaluation. A failure in the first lookup means the second never happens.
     */
    @Override
    public SubscriptionPianoUseCase get() {
        return providesSubscriptionStatusUseCase$paywall_release(module, subscriptionPianoRepositoryProvider.get(), threadExecutorProvider.get());
    }

    public static PaywallModule_ProvidesSubscriptionStatusUseCase$paywall_releaseFactory create(PaywallModule module,
            DependencyProvider<SubscriptionPianoRepository> subscriptionPianoRepositoryProvider,
            DependencyProvider<ThreadExecutor> threadExecutorProvider) {
        return new PaywallModule_ProvidesSubscriptionStatusUseCase$paywall_releaseFactory(module, subscriptionPianoRepositoryProvider, threadExecutorProvider);
    }

    /**
     * Adds only delegation and a null check. The repository and executor reach the module exactly
     * as given.
     */
    public static SubscriptionPianoUseCase providesSubscriptionStatusUseCase$paywall_release(PaywallModule instance,
        SubscriptionPianoRepository subscriptionPianoRepository, ThreadExecutor threadExecutor) {
        return Objects.requireNonNull(
                instance.providesSubscriptionStatusUseCase$paywall_release(subscriptionPianoRepository, threadExecutor),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
