/*
 * Supplies LogDataRepository objects. get() asks the stored provider for a ConversionLogExecutor
 * and passes it through newInstance to the constructor, giving a new repository on each call.
 */
package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.conversion.ConversionLogExecutor;

import javax.inject.Provider;

public final class LogDataRepository_Factory implements Provider {
  private final Provider<ConversionLogExecutor> conversionLogExecutorProvider;

  public LogDataRepository_Factory(Provider<ConversionLogExecutor> conversionLogExecutorProvider) {
    this.conversionLogExecutorProvider = conversionLogExecutorProvider;
  }

  public static LogDataRepository_Factory create(
      Provider<ConversionLogExecutor> conversionLogExecutorProvider) {
    return new LogDataRepository_Factory(conversionLogExecutorProvider);
  }

  /**
   * Can be called without a factory instance when an executor is already at hand. get() routes
   * through it, so both paths build the repository the same way.
   */
  public static LogDataRepository newInstance(ConversionLogExecutor conversionLogExecutor) {
    return new LogDataRepository(conversionLogExecutor);
  }

  @Override
  public LogDataRepository get() {
    return newInstance(conversionLogExecutorProvider.get());
  }
}
