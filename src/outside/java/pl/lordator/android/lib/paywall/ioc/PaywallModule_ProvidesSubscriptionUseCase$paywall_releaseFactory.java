/*
 * Supplies a SubscriptionUseCase built by PaywallModule from a SubscriptionRepository and a
 * ThreadExecutor. The constructor or create() captures the module and the two providers. get()
 * resolves the repository first and the executor second, then calls the static helper, which
 * delegates to the module and throws a NullPointerException if the module returns null.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.data.repository.SubscriptionRepository;
import pl.lordator.android.lib.paywall.data.usecase.SubscriptionUseCase;
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

import di.DependencyProvider;

public final class PaywallModule_ProvidesSubscriptionUseCase$paywall_releaseFactory implements DependencyProvider {
    private final PaywallModule module;

    private final DependencyProvider<SubscriptionRepository> subscriptionRepositoryProvider;

    private final DependencyProvider<ThreadExecutor> threadExecutorProvider;

    /**
     * Stores the module and providers without checking them. A null provider fails only when get()
     * uses it.
     */
    public PaywallModule_ProvidesSubscriptionUseCase$paywall_releaseFactory(PaywallModule module,
        DependencyProvider<SubscriptionRepository> subscriptionRepositoryProvider,
        DependencyProvider<ThreadExecutor> threadExecutorProvider) {
        this.module = module;
        this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
        this.threadExecutorProvider = threadExecutorProvider;
    }

    /**
     * Both providers are asked again on every call, so whether the use case's inputs are shared
     * depends on those providers.
     */
    @Override
    public SubscriptionUseCase get() {
        return providesSubscriptionUseCase$paywall_release(module, subscriptionRepositoryProvider.get(), threadExecutorProvider.get());
    }

    /**
     * Static alternative to the constructor with the same argument order.
     */
    public static PaywallModule_ProvidesSubscriptionUseCase$paywall_releaseFactory create(PaywallModule module,
            DependencyProvider<SubscriptionRepository> subscriptionRepositoryProvider,
            DependencyProvider<ThreadExecutor> threadExecutorProvider) {
        return new PaywallModule_ProvidesSubscriptionUseCase$paywall_releaseFactory(module, subscriptionRepositoryProvider, threadExecutorProvider);
    }

    /**
     * Because this helper is static, it can be called with values obtained outside a provider. It
     * still rejects a null result from the module with the message below.
     */
    public static SubscriptionUseCase providesSubscriptionUseCase$paywall_release(
            PaywallModule instance, SubscriptionRepository subscriptionRepository,
            ThreadExecutor threadExecutor) {
        return Objects.requireNonNull(
                instance.providesSubscriptionUseCase$paywall_release(subscriptionRepository, threadExecutor),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
