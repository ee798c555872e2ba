package pl.lordator.android.lib.paywall.conversion;

import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.subscription.SubscriptionVerifier;
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

import xb.a_2;

/**
 * Supplies ConversionExecutor. Its ConversionClient comes from a provider, so if that provider is
 * a ConversionClient_Factory, each get() here also builds a new client.
 */
public final class ConversionExecutor_Factory implements a_2 {
  private final a_2<ThreadExecutor> threadExecutorProvider;

  private final a_2<SubscriptionVerifier> subscriptionVerifierProvider;

  private final a_2<ConversionClient> conversionClientProvider;

  private final a_2<PianoConfiguration> pianoConfigurationProvider;

  public ConversionExecutor_Factory(a_2<ThreadExecutor> threadExecutorProvider,
      a_2<SubscriptionVerifier> subscriptionVerifierProvider,
      a_2<ConversionClient> conversionClientProvider,
      a_2<PianoConfiguration> pianoConfigurationProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.subscriptionVerifierProvider = subscriptionVerifierProvider;
    this.conversionClientProvider = conversionClientProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  public static ConversionExecutor_Factory create(a_2<ThreadExecutor> threadExecutorProvider,
      a_2<SubscriptionVerifier> subscriptionVerifierProvider,
      a_2<ConversionClient> conversionClientProvider,
      a_2<PianoConfiguration> pianoConfigurationProvider) {
    return new ConversionExecutor_Factory(threadExecutorProvider, subscriptionVerifierProvider, conversionClientProvider, pianoConfigurationProvider);
  }

  public static ConversionExecutor newInstance(ThreadExecutor threadExecutor,
      SubscriptionVerifier subscriptionVerifier, ConversionClient conversionClient,
      PianoConfiguration pianoConfiguration) {
    return new ConversionExecutor(threadExecutor, subscriptionVerifier, conversionClient, pianoConfiguration);
  }

  /**
   * Providers are resolved in the order thread executor, verifier, client, configuration, and a
   * new executor is returned on every call.
   */
  @Override
  public ConversionExecutor get() {
    return newInstance(threadExecutorProvider.get(), subscriptionVerifierProvider.get(), conversionClientProvider.get(), pianoConfigurationProvider.get());
  }
}
