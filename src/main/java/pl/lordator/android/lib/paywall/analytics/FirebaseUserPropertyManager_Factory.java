/*
 * Builds FirebaseUserPropertyManager objects for Dagger. The factory holds providers for a
 * Context, a PaywallAccount, a PaywallConfiguration and PaywallPreferences, and resolves all four
 * only inside get. It then hands them to newInstance, which calls the manager's constructor. A
 * create overload adapts javax.inject providers to Dagger's provider type first.
 */
package pl.lordator.android.lib.paywall.analytics;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallAccount;
import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FirebaseUserPropertyManager_Factory implements Factory<FirebaseUserPropertyManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PaywallAccount> accountProvider;

  /**
   * The field name says "piano", but the provider supplies the PaywallConfiguration that is passed
   * third to the constructor.
   */
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  public FirebaseUserPropertyManager_Factory(Provider<Context> contextProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.accountProvider = accountProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  @Override
  public FirebaseUserPropertyManager get() {
    // All four providers are queried on every call in argument order, so each call builds a new
    // manager with freshly resolved dependencies.
    return newInstance(contextProvider.get(), accountProvider.get(), pianoConfigurationProvider.get(), paywallPreferencesProvider.get());
  }

  public static FirebaseUserPropertyManager_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PaywallAccount> accountProvider,
      javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider,
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider) {
    // Each javax.inject provider is adapted separately, and the argument order stays the same, so
    // the two overloads produce equivalent factories.
    return new FirebaseUserPropertyManager_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(accountProvider), Providers.asDaggerProvider(pianoConfigurationProvider), Providers.asDaggerProvider(paywallPreferencesProvider));
  }

  public static FirebaseUserPropertyManager_Factory create(Provider<Context> contextProvider,
      Provider<PaywallAccount> accountProvider,
      Provider<PaywallConfiguration> pianoConfigurationProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new FirebaseUserPropertyManager_Factory(contextProvider, accountProvider, pianoConfigurationProvider, paywallPreferencesProvider);
  }

  /**
   * The parameter order must match the FirebaseUserPropertyManager constructor, because values are
   * passed straight through without any checks.
   */
  public static FirebaseUserPropertyManager newInstance(Context context, PaywallAccount account,
      PaywallConfiguration pianoConfiguration, PaywallPreferences paywallPreferences) {
    return new FirebaseUserPropertyManager(context, account, pianoConfiguration, paywallPreferences);
  }
}
