/*
 * Produces PriceDataRepository objects by resolving a PriceUpdateExecutor from the stored provider
 * on each get() and passing it to the constructor through newInstance.
 */
package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.price.PriceUpdateExecutor;

import javax.inject.Provider;

public final class PriceDataRepository_Factory implements Provider {
  private final Provider<PriceUpdateExecutor> priceUpdateExecutorProvider;

  public PriceDataRepository_Factory(Provider<PriceUpdateExecutor> priceUpdateExecutorProvider) {
    this.priceUpdateExecutorProvider = priceUpdateExecutorProvider;
  }

  /**
   * create and the public constructor are equivalent. Either one stores the provider without
   * calling it, so no executor is built until get() runs.
   */
  public static PriceDataRepository_Factory create(
      Provider<PriceUpdateExecutor> priceUpdateExecutorProvider) {
    return new PriceDataRepository_Factory(priceUpdateExecutorProvider);
  }

  public static PriceDataRepository newInstance(PriceUpdateExecutor priceUpdateExecutor) {
    return new PriceDataRepository(priceUpdateExecutor);
  }

  @Override
  public PriceDataRepository get() {
    return newInstance(priceUpdateExecutorProvider.get());
  }
}
