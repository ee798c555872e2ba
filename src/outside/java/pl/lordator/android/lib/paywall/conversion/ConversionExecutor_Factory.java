/*
 * Creates ConversionExecutor instances for dependency injection from four stored providers: a
 * thread executor, a subscription verifier, a conversion client and the piano configuration.
 * create() and the constructor only store the providers. get() resolves them and hands the results
 * to newInstance(), which calls the ConversionExecutor constructor directly. Code that already
 * holds the four objects can call newInstance() and skip the providers.
 */
package pl.lordator.android.lib.paywall.conversion;

import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.subscription.SubscriptionVerifier;
import pl.lordator.android.lib.toolkit.domain.executor.ThreadExecutor;

import javax.inject.Provider;

/**
 * Supplies ConversionExecutor. Its ConversionClient comes from a provider, so if that provider is
 * a ConversionClient_Factory, each get() here also builds a new client.
 */
public final class ConversionExecutor_Factory implements Provider {
  /**
   * Resolved first in get(). If this provider throws, none of the later providers are called.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<SubscriptionVerifier> subscriptionVerifierProvider;

  private final Provider<ConversionClient> conversionClientProvider;

  private final Provider<PianoConfiguration> pianoConfigurationProvider;

  /**
   * The providers are stored without a null check, so a null provider fails only when get() calls
   * it.
   */
  public ConversionExecutor_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SubscriptionVerifier> subscriptionVerifierProvider,
      Provider<ConversionClient> conversionClientProvider,
      Provider<PianoConfiguration> pianoConfigurationProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.subscriptionVerifierProvider = subscriptionVerifierProvider;
    this.conversionClientProvider = conversionClientProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  /**
   * Static alias for the constructor, taking the same arguments in the same order.
   */
  public static ConversionExecutor_Factory create(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SubscriptionVerifier> subscriptionVerifierProvider,
      Provider<ConversionClient> conversionClientProvider,
      Provider<PianoConfiguration> pianoConfigurationProvider) {
    return new ConversionExecutor_Factory(threadExecutorProvider, subscriptionVerifierProvider, conversionClientProvider, pianoConfigurationProvider);
  }

  /**
   * Arguments go to the ConversionExecutor constructor in this same order, so any change to that
   * constructor's parameters must be matched here.
   */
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
