/*
 * Supplies ConversionDataRepository objects by resolving a ConversionExecutor from the stored
 * provider on each get() and passing it to the constructor through newInstance.
 */
package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.conversion.ConversionExecutor;

import javax.inject.Provider;

public final class ConversionDataRepository_Factory implements Provider {
  private final Provider<ConversionExecutor> conversionExecutorProvider;

  public ConversionDataRepository_Factory(Provider<ConversionExecutor> conversionExecutorProvider) {
    this.conversionExecutorProvider = conversionExecutorProvider;
  }

  public static ConversionDataRepository_Factory create(
      Provider<ConversionExecutor> conversionExecutorProvider) {
    return new ConversionDataRepository_Factory(conversionExecutorProvider);
  }

  /**
   * Builds the repository directly from a resolved executor. get() routes through it, so any
   * change to how the repository is constructed belongs here.
   */
  public static ConversionDataRepository newInstance(ConversionExecutor conversionExecutor) {
    return new ConversionDataRepository(conversionExecutor);
  }

  @Override
  public ConversionDataRepository get() {
    return newInstance(conversionExecutorProvider.get());
  }
}
