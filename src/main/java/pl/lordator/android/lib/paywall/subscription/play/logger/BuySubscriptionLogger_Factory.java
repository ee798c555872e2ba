/*
 * Supplies BuySubscriptionLogger objects, each built around a SendLogUseCase taken from the stored
 * provider. The create overloads accept either provider kind, and newInstance performs the
 * construction.
 */
package pl.lordator.android.lib.paywall.subscription.play.logger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.term.domain.SendLogUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BuySubscriptionLogger_Factory implements Factory<BuySubscriptionLogger> {
  private final Provider<SendLogUseCase> sendLogUseCaseProvider;

  public BuySubscriptionLogger_Factory(Provider<SendLogUseCase> sendLogUseCaseProvider) {
    this.sendLogUseCaseProvider = sendLogUseCaseProvider;
  }

  @Override
  public BuySubscriptionLogger get() {
    // The provider is queried on every call, so each logger gets the use case the provider returns
    // at that time; this factory keeps no logger.
    return newInstance(sendLogUseCaseProvider.get());
  }

  /**
   * Adapts a javax.inject provider with Providers.asDaggerProvider before storing it.
   */
  public static BuySubscriptionLogger_Factory create(
      javax.inject.Provider<SendLogUseCase> sendLogUseCaseProvider) {
    return new BuySubscriptionLogger_Factory(Providers.asDaggerProvider(sendLogUseCaseProvider));
  }

  public static BuySubscriptionLogger_Factory create(
      Provider<SendLogUseCase> sendLogUseCaseProvider) {
    return new BuySubscriptionLogger_Factory(sendLogUseCaseProvider);
  }

  public static BuySubscriptionLogger newInstance(SendLogUseCase sendLogUseCase) {
    return new BuySubscriptionLogger(sendLogUseCase);
  }
}
