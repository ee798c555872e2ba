/*
 * Supplies LogConversion objects through the javax.inject Provider contract, each built from the
 * LogUseCase that its single Provider returns.
 */
package pl.lordator.android.lib.paywall.subscription;

import pl.lordator.android.lib.paywall.data.usecase.LogUseCase;

import javax.inject.Provider;

public final class LogConversion_Factory implements Provider<LogConversion> {
  private final Provider<LogUseCase> logUseCaseProvider;

  public LogConversion_Factory(Provider<LogUseCase> logUseCaseProvider) {
    this.logUseCaseProvider = logUseCaseProvider;
  }

  public static LogConversion_Factory create(Provider<LogUseCase> logUseCaseProvider) {
    return new LogConversion_Factory(logUseCaseProvider);
  }

  public static LogConversion newInstance(LogUseCase logUseCase) {
    return new LogConversion(logUseCase);
  }

  @Override
  public LogConversion get() {
    // Builds a new LogConversion per call and asks the Provider for the use case again each time.
    return newInstance(logUseCaseProvider.get());
  }
}
