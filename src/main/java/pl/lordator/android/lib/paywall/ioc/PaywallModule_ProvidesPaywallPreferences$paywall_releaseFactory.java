/*
 * Creates PaywallPreferences from an Android Context, the PaywallConfiguration and a
 * SubscriptionResultPreferences, all taken from providers when get() runs. The values pass through
 * the static helper to PaywallModule.providesPaywallPreferences$paywall_release, and a null result
 * is turned into a NullPointerException. The factory holds only the module and the three
 * providers, so each get() asks the module for a new object.
 */
package pl.lordator.android.lib.paywall.ioc;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.preferences.internal.SubscriptionResultPreferences;

/**
 * Records Singleton scope without enforcing it; repeated get() calls on this object each reach the
 * module method.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PaywallModule_ProvidesPaywallPreferences$paywall_releaseFactory implements Factory<PaywallPreferences> {
  private final PaywallModule module;

  /**
   * Supplies the Android Context handed to the module; which Context arrives depends on what is
   * bound to this provider.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  /**
   * Supplies the SubscriptionResultPreferences that the module method receives together with the
   * configuration.
   */
  private final Provider<SubscriptionResultPreferences> subscriptionResultPreferencesProvider;

  public PaywallModule_ProvidesPaywallPreferences$paywall_releaseFactory(PaywallModule module,
      Provider<Context> contextProvider, Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<SubscriptionResultPreferences> subscriptionResultPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.subscriptionResultPreferencesProvider = subscriptionResultPreferencesProvider;
  }

  @Override
  public PaywallPreferences get() {
    // Arguments resolve in order: context, then configuration, then subscription result
    // preferences; an exception in one provider stops the later ones.
    return providesPaywallPreferences$paywall_release(module, contextProvider.get(), pianoConfigurationProvider.get(), subscriptionResultPreferencesProvider.get());
  }

  /**
   * Wraps each javax.inject provider with Providers.asDaggerProvider so both overloads end up with
   * the same field types.
   */
  public static PaywallModule_ProvidesPaywallPreferences$paywall_releaseFactory create(
      PaywallModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<SubscriptionResultPreferences> subscriptionResultPreferencesProvider) {
    return new PaywallModule_ProvidesPaywallPreferences$paywall_releaseFactory(module, Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(subscriptionResultPreferencesProvider));
  }

  /**
   * Takes Dagger providers and stores them as given.
   */
  public static PaywallModule_ProvidesPaywallPreferences$paywall_releaseFactory create(
      PaywallModule module, Provider<Context> contextProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<SubscriptionResultPreferences> subscriptionResultPreferencesProvider) {
    return new PaywallModule_ProvidesPaywallPreferences$paywall_releaseFactory(module, contextProvider, pianoConfigurationProvider, subscriptionResultPreferencesProvider);
  }

  /**
   * Static entry that accepts resolved values; checkNotNullFromProvides throws
   * NullPointerException if the module returns null.
   */
  public static PaywallPreferences providesPaywallPreferences$paywall_release(PaywallModule instance,
      Context context, PaywallConfiguration pianoConfiguration,
      SubscriptionResultPreferences subscriptionResultPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.providesPaywallPreferences$paywall_release(context, pianoConfiguration, subscriptionResultPreferences));
  }
}
