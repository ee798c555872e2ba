/*
 * Supplies a SubscriptionRepository that PaywallModule builds from a SubscriptionExecutor. The
 * constructor or create() stores the module and the executor provider. get() resolves the
 * executor, and then the static helper calls the module and throws a NullPointerException if the
 * module returned null.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.data.repository.SubscriptionRepository;
import pl.lordator.android.lib.paywall.subscription.SubscriptionExecutor;

import di.DependencyProvider;

public final class PaywallModule_ProvidesSubscriptionRepository$paywall_releaseFactory implements DependencyProvider {
    private final PaywallModule module;

    private final DependencyProvider<SubscriptionExecutor> subscriptionExecutorProvider;

    public PaywallModule_ProvidesSubscriptionRepository$paywall_releaseFactory(PaywallModule module,
            DependencyProvider<SubscriptionExecutor> subscriptionExecutorProvider) {
        this.module = module;
        this.subscriptionExecutorProvider = subscriptionExecutorProvider;
    }

    /**
     * The provider lookup and the module call both happen on every call. A repository is reused
     * across calls only if the module or the provider reuses it.
     */
    @Override
    public SubscriptionRepository get() {
        return providesSubscriptionRepository$paywall_release(module, subscriptionExecutorProvider.get());
    }

    public static PaywallModule_ProvidesSubscriptionRepository$paywall_releaseFactory create(PaywallModule module,
            DependencyProvider<SubscriptionExecutor> subscriptionExecutorProvider) {
        return new PaywallModule_ProvidesSubscriptionRepository$paywall_releaseFactory(module, subscriptionExecutorProvider);
    }

    /**
     * Because this method is static, the module call and the null check can be used with an
     * executor obtained some other way. Any null result from the module is rejected here with the
     * message below.
     */
    public static SubscriptionRepository providesSubscriptionRepository$paywall_release(
            PaywallModule instance, SubscriptionExecutor subscriptionExecutor) {
        return Objects.requireNonNull(
                instance.providesSubscriptionRepository$paywall_release(subscriptionExecutor),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
