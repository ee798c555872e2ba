/*
 * Supplies a SubscriptionPlayUseCase by combining a SubscriptionPlayRepository with a
 * ThreadExecutor. The factory stores the module and the two providers. get() resolves the
 * repository first and the executor second, then the static helper asks the module to build the
 * use case and throws a NullPointerException if the result is null.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.data.repository.SubscriptionPlayRepository;
import pl.lordator.android.lib.paywall.data.usecase.SubscriptionPlayUseCase;
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

import di.DependencyProvider;

public final class PaywallModule_ProvidesSubscriptionStatusPlayUseCase$paywall_releaseFactory implements DependencyProvider {
    private final PaywallModule module;

    /**
     * Any DependencyProvider of this type is accepted. How the repository is produced is up to
     * whoever supplies the provider.
     */
    private final DependencyProvider<SubscriptionPlayRepository> subscriptionPlayRepositoryProvider;

    private final DependencyProvider<ThreadExecutor> threadExecutorProvider;

    /**
     * Only stores the references. A null provider is only noticed on the first get() call.
     */
    public PaywallModule_ProvidesSubscriptionStatusPlayUseCase$paywall_releaseFactory(PaywallModule module,
            DependencyProvider<SubscriptionPlayRepository> subscriptionPlayRepositoryProvider,
            DependencyProvider<ThreadExecutor> threadExecutorProvider) {
        this.module = module;
        this.subscriptionPlayRepositoryProvider = subscriptionPlayRepositoryProvider;
        this.threadExecutorProvider = threadExecutorProvider;
    }

    /**
     * Arguments are evaluated left to right, so the repository is resolved before the executor. If
     * the repository provider fails, the executor is never requested and the module is not called.
     */
    @Override
    public SubscriptionPlayUseCase get() {
        return providesSubscriptionStatusPlayUseCase$paywall_release(module, subscriptionPlayRepositoryProvider.get(), threadExecutorProvider.get());
    }

    /**
     * Static alternative to the constructor that takes the same arguments in the same order.
     */
    public static PaywallModule_ProvidesSubscriptionStatusPlayUseCase$paywall_releaseFactory create(PaywallModule module,
            DependencyProvider<SubscriptionPlayRepository> subscriptionPlayRepositoryProvider,
            DependencyProvider<ThreadExecutor> threadExecutorProvider) {
        return new PaywallModule_ProvidesSubscriptionStatusPlayUseCase$paywall_releaseFactory(module, subscriptionPlayRepositoryProvider, threadExecutorProvider);
    }

    /**
     * Passes both values straight through and adds only the null check. Any validation of the
     * repository or executor belongs to the module method.
     */
    public static SubscriptionPlayUseCase providesSubscriptionStatusPlayUseCase$paywall_release(PaywallModule instance,
        SubscriptionPlayRepository subscriptionPlayRepository, ThreadExecutor threadExecutor) {
        return Objects.requireNonNull(
                instance.providesSubscriptionStatusPlayUseCase$paywall_release(subscriptionPlayRepository, threadExecutor),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
