/*
 * Supplies a SubscriptionPlayRepository built from a SubscriptionInfo. get() takes the info from
 * its provider and passes it, with the stored module, to the static helper. The helper calls
 * providesSubscriptionStatusPlayRepository$paywall_release on the module and throws a
 * NullPointerException if the module returns null, so get() never returns null.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.data.repository.SubscriptionPlayRepository;
import pl.lordator.android.lib.paywall.subscription.SubscriptionInfo;

import di.DependencyProvider;

public final class PaywallModule_ProvidesSubscriptionStatusPlayRepository$paywall_releaseFactory implements DependencyProvider {
    private final PaywallModule module;

    private final DependencyProvider<SubscriptionInfo> subscriptionInfoProvider;

    /**
     * Construction only stores the two references. No info is looked up and the module is not
     * touched until get() runs.
     */
    public PaywallModule_ProvidesSubscriptionStatusPlayRepository$paywall_releaseFactory(
            PaywallModule module, DependencyProvider<SubscriptionInfo> subscriptionInfoProvider) {
        this.module = module;
        this.subscriptionInfoProvider = subscriptionInfoProvider;
    }

    /**
     * Each call resolves the info again before asking the module. A provider that throws stops the
     * call before the module is called.
     */
    @Override
    public SubscriptionPlayRepository get() {
        return providesSubscriptionStatusPlayRepository$paywall_release(module, subscriptionInfoProvider.get());
    }

    public static PaywallModule_ProvidesSubscriptionStatusPlayRepository$paywall_releaseFactory create(
            PaywallModule module, DependencyProvider<SubscriptionInfo> subscriptionInfoProvider) {
        return new PaywallModule_ProvidesSubscriptionStatusPlayRepository$paywall_releaseFactory(
                module, subscriptionInfoProvider);
    }

    /**
     * Adds nothing beyond the delegation and the null check. Any check on the SubscriptionInfo
     * itself belongs to the module method.
     */
    public static SubscriptionPlayRepository providesSubscriptionStatusPlayRepository$paywall_release(
            PaywallModule instance, SubscriptionInfo subscriptionInfo) {
        return Objects.requireNonNull(
                instance.providesSubscriptionStatusPlayRepository$paywall_release(subscriptionInfo),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
