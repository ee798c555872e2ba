/*
 * Produces a LogRepository from a single ConversionLogExecutor dependency by calling the
 * PaywallModule's providesLogRepository$paywall_release. The executor is pulled from its a_2
 * source only inside get(), never at construction, and the static helper rejects a null result
 * with a NullPointerException.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.conversion.ConversionLogExecutor;
import pl.lordator.android.lib.paywall.data.repository.LogRepository;

import xb.a_2;

public final class PaywallModule_ProvidesLogRepository$paywall_releaseFactory implements a_2 {
  private final PaywallModule module;

  private final a_2<ConversionLogExecutor> conversionLogExecutorProvider;

  public PaywallModule_ProvidesLogRepository$paywall_releaseFactory(PaywallModule module,
      a_2<ConversionLogExecutor> conversionLogExecutorProvider) {
    // The module and the source are stored unchecked; a null one fails on the first get().
    this.module = module;
    this.conversionLogExecutorProvider = conversionLogExecutorProvider;
  }

  @Override
  public LogRepository get() {
    // Each get() calls the source and the module again, because this class holds no LogRepository.
    return providesLogRepository$paywall_release(module, conversionLogExecutorProvider.get());
  }

  public static PaywallModule_ProvidesLogRepository$paywall_releaseFactory create(
      PaywallModule module, a_2<ConversionLogExecutor> conversionLogExecutorProvider) {
    return new PaywallModule_ProvidesLogRepository$paywall_releaseFactory(module, conversionLogExecutorProvider);
  }

  public static LogRepository providesLogRepository$paywall_release(PaywallModule instance,
      ConversionLogExecutor conversionLogExecutor) {
    return Objects.requireNonNull(instance.providesLogRepository$paywall_release(conversionLogExecutor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
