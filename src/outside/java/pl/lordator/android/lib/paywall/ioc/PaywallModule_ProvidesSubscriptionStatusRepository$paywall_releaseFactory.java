/*
 * Supplies a SubscriptionPianoRepository from three inputs: a PianoApiInvoker, a PaywallAccount
 * and a PianoConfiguration. The providers for all three are stored at construction. get() resolves
 * them in that order and hands them, with the stored module, to the static helper. The helper
 * delegates to the module's providesSubscriptionStatusRepository method and turns a null result
 * into a NullPointerException.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.account.PaywallAccount;
import pl.lordator.android.lib.paywall.data.repository.SubscriptionPianoRepository;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker;

import di.DependencyProvider;

public final class PaywallModule_ProvidesSubscriptionStatusRepository$paywall_releaseFactory implements DependencyProvider {
    private final PaywallModule module;

    private final DependencyProvider<PianoApiInvoker> pianoApiInvokerProvider;

    /**
     * This provider is asked on every get() call, after the API invoker and before the
     * configuration.
     */
    private final DependencyProvider<PaywallAccount> accountProvider;

    private final DependencyProvider<PianoConfiguration> pianoConfigurationProvider;

    /**
     * The constructor does no lookups. Failures from any of the three providers only appear once
     * get() is called.
     */
    public PaywallModule_ProvidesSubscriptionStatusRepository$paywall_releaseFactory(PaywallModule module,
            DependencyProvider<PianoApiInvoker> pianoApiInvokerProvider,
            DependencyProvider<PaywallAccount> accountProvider, DependencyProvider<PianoConfiguration> pianoConfigurationProvider) {
        this.module = module;
        this.pianoApiInvokerProvider = pianoApiInvokerProvider;
        this.accountProvider = accountProvider;
        this.pianoConfigurationProvider = pianoConfigurationProvider;
    }

    /**
     * Makes three lookups per call, left to right: invoker, account, configuration. An exception
     * from any of them propagates unchanged, and the module is not called.
     */
    @Override
    public SubscriptionPianoRepository get() {
        return providesSubscriptionStatusRepository$paywall_release(module, pianoApiInvokerProvider.get(), accountProvider.get(), pianoConfigurationProvider.get());
    }

    /**
     * Has the same effect as the constructor and takes the providers in the same order.
     */
    public static PaywallModule_ProvidesSubscriptionStatusRepository$paywall_releaseFactory create(PaywallModule module,
            DependencyProvider<PianoApiInvoker> pianoApiInvokerProvider,
            DependencyProvider<PaywallAccount> accountProvider,
            DependencyProvider<PianoConfiguration> pianoConfigurationProvider) {
        return new PaywallModule_ProvidesSubscriptionStatusRepository$paywall_releaseFactory(module, pianoApiInvokerProvider, accountProvider, pianoConfigurationProvider);
    }

    /**
     * The arguments keep the module method's order: invoker, then account, then configuration. All
     * three types are different, so passing them in the wrong order would fail to compile.
     */
    public static SubscriptionPianoRepository providesSubscriptionStatusRepository$paywall_release(PaywallModule instance,
        PianoApiInvoker pianoApiInvoker, PaywallAccount account, PianoConfiguration configuration) {
        return Objects.requireNonNull(
                instance.providesSubscriptionStatusRepository$paywall_release(pianoApiInvoker, account, configuration),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
