package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.conversion.ConversionLogExecutor;

import xb.a_2;

public final class LogDataRepository_Factory implements a_2 {
  private final a_2<ConversionLogExecutor> conversionLogExecutorProvider;

  public LogDataRepository_Factory(a_2<ConversionLogExecutor> conversionLogExecutorProvider) {
    this.conversionLogExecutorProvider = conversionLogExecutorProvider;
  }

  public static LogDataRepository_Factory create(
      a_2<ConversionLogExecutor> conversionLogExecutorProvider) {
    return new LogDataRepository_Factory(conversionLogExecutorProvider);
  }

  public static LogDataRepository newInstance(ConversionLogExecutor conversionLogExecutor) {
    return new LogDataRepository(conversionLogExecutor);
  }

  /**
   * A new LogDataRepository is built on every call around whatever ConversionLogExecutor the
   * provider returns at that moment.
   */
  @Override
  public LogDataRepository get() {
    return newInstance(conversionLogExecutorProvider.get());
  }
}
