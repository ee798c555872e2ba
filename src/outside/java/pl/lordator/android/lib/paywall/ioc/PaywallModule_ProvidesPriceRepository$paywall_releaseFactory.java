/*
 * Supplies a PriceRepository on demand. The constructor and create() only store the PaywallModule
 * and the provider of a PriceUpdateExecutor, so nothing is resolved until get() runs. get() then
 * asks the provider for an executor and passes it, with the module, to the static helper, which
 * calls the module's method and rejects a null result.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.data.repository.PriceRepository;
import pl.lordator.android.lib.paywall.price.PriceUpdateExecutor;

import di.DependencyProvider;

public final class PaywallModule_ProvidesPriceRepository$paywall_releaseFactory implements DependencyProvider {
    private final PaywallModule module;

    private final DependencyProvider<PriceUpdateExecutor> priceUpdateExecutorProvider;

    public PaywallModule_ProvidesPriceRepository$paywall_releaseFactory(PaywallModule module,
            DependencyProvider<PriceUpdateExecutor> priceUpdateExecutorProvider) {
        this.module = module;
        this.priceUpdateExecutorProvider = priceUpdateExecutorProvider;
    }

    /**
     * The executor is looked up again on every call. Whether each call gets a shared or a new
     * executor is decided by the provider passed in, not by this class.
     */
    @Override
    public PriceRepository get() {
        return providesPriceRepository$paywall_release(module, priceUpdateExecutorProvider.get());
    }

    public static PaywallModule_ProvidesPriceRepository$paywall_releaseFactory create(PaywallModule module,
            DependencyProvider<PriceUpdateExecutor> priceUpdateExecutorProvider) {
        return new PaywallModule_ProvidesPriceRepository$paywall_releaseFactory(module, priceUpdateExecutorProvider);
    }

    /**
     * Can be called without a factory instance. If the module returns null, a NullPointerException
     * with the message below is thrown here, not later where the repository is used.
     */
    public static PriceRepository providesPriceRepository$paywall_release(PaywallModule instance,
        PriceUpdateExecutor priceUpdateExecutor) {
        return Objects.requireNonNull(
                instance.providesPriceRepository$paywall_release(priceUpdateExecutor),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
